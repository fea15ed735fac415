package com.brivotra.ui.dialog;

import android.view.View;

public final class OnConfirmClickListener implements View.OnClickListener {
    public final LogoutDialog dialog;

    public OnConfirmClickListener(LogoutDialog logoutDialog) {
        this.dialog = logoutDialog;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the cancel listener, this routes the click to onConfirmClick.
        this.dialog.onConfirmClick(view);
    }
}
