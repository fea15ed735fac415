/*
 * Completion callback that captures the activity and a list at construction, then on run passes
 * that same list reference, stored as given, to handleLoadComplete, so later changes to the list
 * are visible then.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Action;

import java.util.List;

public final class KidsCategoryCompleteAction implements Action {
    public final KidsCategoryActivity activity;
    public final List items;

    public KidsCategoryCompleteAction(KidsCategoryActivity kidsCategoryActivity, List list) {
        this.activity = kidsCategoryActivity;
        this.items = list;
    }

    @Override
    public final void run() {
        KidsCategoryActivity.handleLoadComplete(this.activity, this.items);
    }
}
