/*
 * RxJava Action that, when run, hands the stored activity and child column list to
 * VodCategoryActivity.onChildColumnsComplete.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Action;

import java.util.List;

/**
 * 分类界面 Action，转发到 VodCategoryActivity
 */
public final class CategoryLoadAction implements Action {
    public final VodCategoryActivity activity;
    /**
     * Holds the reference given to the constructor rather than a copy, so changes made to that
     * list before run are seen.
     */
    public final List childColumns;

    public CategoryLoadAction(VodCategoryActivity activity, List childColumns) {
        this.activity = activity;
        this.childColumns = childColumns;
    }

    @Override
    public final void run() {
        VodCategoryActivity.onChildColumnsComplete(activity, childColumns);
    }
}
