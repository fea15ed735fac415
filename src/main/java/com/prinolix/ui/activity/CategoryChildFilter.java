/*
 * Stateless RxJava predicate that lets VodCategoryActivity.filterChildColumn decide which
 * ChildColumn items pass.
 */
package com.prinolix.ui.activity;

import com.rentarex.result.ChildColumn;

import io.reactivex.functions.Predicate;

/**
 * 分类界面子分类过滤器，转发到 VodCategoryActivity
 */
public final class CategoryChildFilter implements Predicate {
    /**
     * One shared instance is enough because it holds no state, and the private constructor stops
     * others from being made.
     */
    public static final CategoryChildFilter INSTANCE = new CategoryChildFilter();

    private CategoryChildFilter() {
    }

    @Override
    public final boolean test(Object o) {
        return VodCategoryActivity.filterChildColumn((ChildColumn) o);
    }
}
