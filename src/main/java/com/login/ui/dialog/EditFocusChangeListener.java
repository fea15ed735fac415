/*
 * Focus listener that forwards the view, its hasFocus flag and the captured
 * OpenLimitPasswordDialog to OpenLimitPasswordDialog.onEditFocusChanged. It is called both when
 * the view gains focus and when it loses it.
 */
package com.login.ui.dialog;

import android.view.View;

public final class EditFocusChangeListener implements View.OnFocusChangeListener {
    public final OpenLimitPasswordDialog dialog;

    public EditFocusChangeListener(OpenLimitPasswordDialog openLimitPasswordDialog) {
        this.dialog = openLimitPasswordDialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        OpenLimitPasswordDialog.onEditFocusChanged(this.dialog, view, hasFocus);
    }
}
