/*
 * Focus listener that forwards each focus change, with the view and the gained flag, to
 * onDownloadingFocusChange of the download activity it was built with.
 */
package com.download.activity;

import android.view.View;

public final class DownloadingFocusListener implements View.OnFocusChangeListener {

    public final DownloadActivity activity;

    public DownloadingFocusListener(DownloadActivity downloadActivity) {
        super();
        activity = downloadActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        activity.onDownloadingFocusChange(view, b);
    }
}
