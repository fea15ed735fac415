/*
 * Stateless filter that casts each item to ChildColumn and returns filterChildColumn's verdict;
 * needing no activity, it is shared through the single INSTANCE and cannot be constructed
 * elsewhere.
 */
package com.prinolix.ui.activity;

import com.rentarex.result.ChildColumn;

import io.reactivex.functions.Predicate;

public final class KidsCategoryColumnPredicate implements Predicate {
    public static final KidsCategoryColumnPredicate INSTANCE = new KidsCategoryColumnPredicate();

    private KidsCategoryColumnPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return KidsCategoryActivity.filterChildColumn((ChildColumn) obj);
    }
}
