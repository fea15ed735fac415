/*
 * Click listener that hands each click, with its view, to onReLoginClick of the PageExpiredDialog
 * given at construction.
 */
package com.pribera.dialog;

import android.view.View;

public final class ReLoginClickListener implements View.OnClickListener {
    public final PageExpiredDialog dialog;

    public ReLoginClickListener(PageExpiredDialog pageExpiredDialog) {
        this.dialog = pageExpiredDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view2) {
        this.dialog.onReLoginClick(view2);
    }
}
