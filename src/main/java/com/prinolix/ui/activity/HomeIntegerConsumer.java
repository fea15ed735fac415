/*
 * Forwards each Integer an RxJava stream emits, with the stored activity, to
 * HomeActivity.acceptHomeInteger, and any non-Integer item fails the cast.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

/**
 * 首页 Integer Consumer，转发到 HomeActivity
 */
public final class HomeIntegerConsumer implements Consumer {
    public final HomeActivity activity;

    public HomeIntegerConsumer(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        HomeActivity.acceptHomeInteger(activity, (Integer) o);
    }
}
