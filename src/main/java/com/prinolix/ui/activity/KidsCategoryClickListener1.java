/*
 * Sends clicks to KidsCategoryActivity.handleViewClick1 with the stored activity;
 * KidsCategoryClickListener2 targets handleViewClick2, so the two click paths stay on separate
 * handlers.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class KidsCategoryClickListener1 implements View.OnClickListener {
    public final KidsCategoryActivity activity;

    public KidsCategoryClickListener1(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void onClick(View view) {
        KidsCategoryActivity.handleViewClick1(this.activity, view);
    }
}
