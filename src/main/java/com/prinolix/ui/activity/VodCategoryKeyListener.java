/*
 * Routes key events on a view to VodCategoryActivity.handleKey with the activity, view and key
 * code; a true result marks the event consumed for Android.
 */
package com.prinolix.ui.activity;

import android.view.KeyEvent;
import android.view.View;

public final class VodCategoryKeyListener implements View.OnKeyListener {
    public final VodCategoryActivity activity;

    public VodCategoryKeyListener(VodCategoryActivity vodCategoryActivity) {
        this.activity = vodCategoryActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return VodCategoryActivity.handleKey(this.activity, view, i, keyEvent);
    }
}
