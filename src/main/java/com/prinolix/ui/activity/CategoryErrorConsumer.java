/*
 * Shared, stateless error handler for RxJava subscriptions that hands each Throwable to
 * VodCategoryActivity.onCategoryError.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

/**
 * 分类界面错误处理 Consumer
 */
public final class CategoryErrorConsumer implements Consumer {
    public static final CategoryErrorConsumer INSTANCE = new CategoryErrorConsumer();

    private CategoryErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        VodCategoryActivity.onCategoryError((Throwable) o);
    }
}
