package com.prinolix.ui.common;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public final SelectSubtitleAudioDialog dialog;

    public ExitClickListener(SelectSubtitleAudioDialog selectSubtitleAudioDialog) {
        this.dialog = selectSubtitleAudioDialog;
    }

    /**
     * Passes the clicked view through unchanged to the onExitClick of the dialog this listener was
     * built for.
     */
    @Override
    public final void onClick(View view) {
        dialog.onExitClick(view);
    }
}
