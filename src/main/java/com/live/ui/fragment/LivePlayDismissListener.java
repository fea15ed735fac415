/*
 * Handles dialog dismissal by passing the captured fragment and the dismissed DialogInterface
 * itself to LivePlayFragment.onDialogDismissed.
 */
package com.live.ui.fragment;

import android.content.DialogInterface;

public final class LivePlayDismissListener implements DialogInterface.OnDismissListener {

    private final LivePlayFragment fragment;

    public LivePlayDismissListener(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LivePlayFragment.onDialogDismissed(fragment, dialogInterface);
    }
}
