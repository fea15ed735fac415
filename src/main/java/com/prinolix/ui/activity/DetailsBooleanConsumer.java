/*
 * Forwards each Boolean an RxJava stream emits to VodDetailsActivity.acceptDetailsResult, together
 * with the activity held here.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

/**
 * 详情界面 Boolean Consumer，转发到 VodDetailsActivity
 */
public final class DetailsBooleanConsumer implements Consumer {
    public final VodDetailsActivity activity;

    public DetailsBooleanConsumer(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // A non-Boolean value fails the cast, while null passes through to the activity method.
        VodDetailsActivity.acceptDetailsResult(activity, (Boolean) o);
    }
}
