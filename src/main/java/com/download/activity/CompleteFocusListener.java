/*
 * Focus listener that passes each focus change, with the view and the gained flag, to
 * onCompleteFocusChange of the download activity given at construction.
 */
package com.download.activity;

import android.view.View;

public final class CompleteFocusListener implements View.OnFocusChangeListener {

    public final DownloadActivity activity;

    public CompleteFocusListener(DownloadActivity downloadActivity) {
        super();
        activity = downloadActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        activity.onCompleteFocusChange(view, b);
    }
}
