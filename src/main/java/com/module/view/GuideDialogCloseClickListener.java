/*
 * Routes a view click to GuideDialog.handleCloseClick, pairing the clicked view with the dialog
 * held since construction.
 */
package com.module.view;

import android.view.View;

public final class GuideDialogCloseClickListener implements View.OnClickListener {
    public final GuideDialog dialog;

    public GuideDialogCloseClickListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        GuideDialog.handleCloseClick(this.dialog, view);
    }
}
