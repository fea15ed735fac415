/*
 * Forwards a view's focus gains and losses to NationPopup.handleFocusChange, together with the
 * popup held since construction.
 */
package com.module.view;

import android.view.View;

public final class NationPopupFocusChangeListener implements View.OnFocusChangeListener {
    public final NationPopup popup;

    public NationPopupFocusChangeListener(NationPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        NationPopup.handleFocusChange(this.popup, view, hasFocus);
    }
}
