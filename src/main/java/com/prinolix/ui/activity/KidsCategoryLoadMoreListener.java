/*
 * Forwards the onLoadMore callback to KidsCategoryActivity.handleLoadMore for the held activity;
 * this class keeps no state beyond that reference.
 */
package com.prinolix.ui.activity;

import com.open.leanback.widget.a_2;

public final class KidsCategoryLoadMoreListener implements a_2.b {
    public final KidsCategoryActivity activity;

    public KidsCategoryLoadMoreListener(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void onLoadMore() {
        KidsCategoryActivity.handleLoadMore(this.activity);
    }
}
