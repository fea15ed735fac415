/*
 * Relays focus changes to handleFocusChange2, passing the activity, the view and whether focus was
 * gained, keeping these views off the handleFocusChange1 path.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class KidsCategoryFocusListener2 implements View.OnFocusChangeListener {
    public final KidsCategoryActivity activity;

    public KidsCategoryFocusListener2(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        KidsCategoryActivity.handleFocusChange2(this.activity, view, z);
    }
}
