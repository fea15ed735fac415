/*
 * Passes each item an RxJava stream delivers to VodCategoryActivity.acceptChildColumn, together
 * with the activity stored at construction.
 */
package com.prinolix.ui.activity;

import com.rentarex.result.ChildColumn;

import io.reactivex.functions.Consumer;

/**
 * 分类界面子分类 Consumer，转发到 VodCategoryActivity
 */
public final class CategoryChildConsumer implements Consumer {
    public final VodCategoryActivity activity;

    public CategoryChildConsumer(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // ChildColumn.
        VodCategoryActivity.acceptChildColumn(activity, (ChildColumn) o);
    }
}
