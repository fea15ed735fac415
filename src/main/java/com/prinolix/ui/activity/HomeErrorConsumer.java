/*
 * Shared, stateless RxJava error consumer that passes each Throwable to the static
 * HomeActivity.onHomeError.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

/**
 * 首页错误处理 Consumer
 */
public final class HomeErrorConsumer implements Consumer {
    public static final HomeErrorConsumer INSTANCE = new HomeErrorConsumer();

    private HomeErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        HomeActivity.onHomeError((Throwable) o);
    }
}
