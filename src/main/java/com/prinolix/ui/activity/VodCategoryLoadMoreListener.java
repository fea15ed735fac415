/*
 * Forwards the onLoadMore callback to VodCategoryActivity.handleLoadMore for the stored activity,
 * holding no state besides that reference.
 */
package com.prinolix.ui.activity;

import com.open.leanback.widget.a_2;

public final class VodCategoryLoadMoreListener implements a_2.b {
    public final VodCategoryActivity activity;

    public VodCategoryLoadMoreListener(VodCategoryActivity vodCategoryActivity) {
        this.activity = vodCategoryActivity;
    }

    @Override
    public final void onLoadMore() {
        VodCategoryActivity.handleLoadMore(this.activity);
    }
}
