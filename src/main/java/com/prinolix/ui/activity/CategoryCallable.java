/*
 * Wraps a static VodCategoryActivity call as a Callable, holding the list and activity until call
 * runs.
 */
package com.prinolix.ui.activity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 分类界面 Callable，转发到 VodCategoryActivity
 */
public final class CategoryCallable implements Callable {
    public final List childColumns;
    public final VodCategoryActivity activity;

    public CategoryCallable(List childColumns, VodCategoryActivity activity) {
        this.childColumns = childColumns;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        // Returns whatever callChildColumns gives for the stored pair, unchanged.
        return VodCategoryActivity.callChildColumns(childColumns, activity);
    }
}
