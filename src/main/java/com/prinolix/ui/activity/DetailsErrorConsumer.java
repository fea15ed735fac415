/*
 * Single shared, stateless error consumer that hands each Throwable to
 * VodDetailsActivity.onDetailsError, and the private constructor keeps INSTANCE the only copy.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

/**
 * 详情界面错误处理 Consumer
 */
public final class DetailsErrorConsumer implements Consumer {
    public static final DetailsErrorConsumer INSTANCE = new DetailsErrorConsumer();

    private DetailsErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        VodDetailsActivity.onDetailsError((Throwable) o);
    }
}
