/*
 * Routes key events to NationPopup.handleKey with the held popup. Its boolean return becomes
 * onKey's result, and true marks the key as consumed.
 */
package com.module.view;

import android.view.KeyEvent;
import android.view.View;

public final class NationPopupKeyListener implements View.OnKeyListener {
    public final NationPopup popup;

    public NationPopupKeyListener(NationPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return NationPopup.handleKey(this.popup, view, keyCode, keyEvent);
    }
}
