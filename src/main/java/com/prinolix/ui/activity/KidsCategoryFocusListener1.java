/*
 * Forwards focus changes to handleFocusChange1 with the activity, the view and the gained-or-lost
 * flag; KidsCategoryFocusListener2 routes its views to a separate handler.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class KidsCategoryFocusListener1 implements View.OnFocusChangeListener {
    public final KidsCategoryActivity activity;

    public KidsCategoryFocusListener1(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        KidsCategoryActivity.handleFocusChange1(this.activity, view, z);
    }
}
