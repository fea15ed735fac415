/*
 * Forwards each String an RxJava stream emits, with the held activity, to
 * VodDetailsActivity.acceptDetailsString.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

/**
 * 详情界面 String Consumer，转发到 VodDetailsActivity
 */
public final class DetailsStringConsumer implements Consumer {
    public final VodDetailsActivity activity;

    public DetailsStringConsumer(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // Values of any other type fail the cast with ClassCastException.
        VodDetailsActivity.acceptDetailsString(activity, (String) o);
    }
}
