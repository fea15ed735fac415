/*
 * Forwards clicks to KidsCategoryActivity.handleViewClick2 with the held activity and clicked
 * view, giving these views a handler distinct from handleViewClick1.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class KidsCategoryClickListener2 implements View.OnClickListener {
    public final KidsCategoryActivity activity;

    public KidsCategoryClickListener2(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void onClick(View view) {
        KidsCategoryActivity.handleViewClick2(this.activity, view);
    }
}
