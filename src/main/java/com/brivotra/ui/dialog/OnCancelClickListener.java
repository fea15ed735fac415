package com.brivotra.ui.dialog;

import android.view.View;

public final class OnCancelClickListener implements View.OnClickListener {
    public final LogoutDialog dialog;

    public OnCancelClickListener(LogoutDialog logoutDialog) {
        this.dialog = logoutDialog;
    }

    @Override
    public final void onClick(View view) {
        // Routes to lambda$init$0, the counterpart of the confirm listener's lambda$init$1.
        LogoutDialog.lambda$init$0(this.dialog, view);
    }
}
