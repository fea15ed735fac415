/*
 * Routes a view click to GuideDialog.handleClick along with the dialog captured at construction,
 * so the handler knows which dialog was clicked.
 */
package com.module.view;

import android.view.View;

public final class GuideDialogClickListener implements View.OnClickListener {
    public final GuideDialog dialog;

    public GuideDialogClickListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        GuideDialog.handleClick(this.dialog, view);
    }
}
