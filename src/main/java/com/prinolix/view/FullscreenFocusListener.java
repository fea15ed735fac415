/*
 * Focus listener that passes the view and its new focus state, plus the menu panel from
 * construction, to VodDetailMenuPanel.onFullscreenFocusChange.
 */
package com.prinolix.view;

import android.view.View;

public final class FullscreenFocusListener implements View.OnFocusChangeListener {
    public final VodDetailMenuPanel owner;

    public FullscreenFocusListener(VodDetailMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean isFocus) {
        VodDetailMenuPanel.onFullscreenFocusChange(this.owner, view, isFocus);
    }
}
