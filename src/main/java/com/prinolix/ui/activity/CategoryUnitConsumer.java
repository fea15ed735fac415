/*
 * RxJava consumer for streams of kotlin Unit, handing each signal and the stored activity to
 * VodCategoryActivity.onCategoryUnit.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

/**
 * 分类界面 Unit Consumer，转发到 VodCategoryActivity
 */
public final class CategoryUnitConsumer implements Consumer {
    public final VodCategoryActivity activity;

    public CategoryUnitConsumer(VodCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // Any value other than a Unit or null makes the cast fail with ClassCastException.
        VodCategoryActivity.onCategoryUnit(activity, (Unit) o);
    }
}
