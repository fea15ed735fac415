/*
 * Dismiss listener that passes the closed dialog, together with the fragment captured at
 * construction, to VodPlayFragment.onSubtitleDialogDismissed each time the dialog closes.
 */
package com.prinolix.ui.player;

import android.content.DialogInterface;

public final class SubtitleDialogDismissListener implements DialogInterface.OnDismissListener {
    public final VodPlayFragment fragment;

    public SubtitleDialogDismissListener(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        VodPlayFragment.onSubtitleDialogDismissed(fragment, dialog);
    }
}
