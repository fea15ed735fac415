/*
 * Click listener that hands its captured downloading row holder and the clicked view to the static
 * onDownloadClicked.
 */
package com.download.adapter;

import android.view.View;

public final class DownloadingClickListener implements View.OnClickListener {

    public final DownloadingAdapter.DownloadingViewHolder holder;

    public DownloadingClickListener(DownloadingAdapter.DownloadingViewHolder downloadingViewHolder) {
        super();
        holder = downloadingViewHolder;
    }

    @Override
    public final void onClick(View view) {
        DownloadingAdapter.DownloadingViewHolder.onDownloadClicked(holder, view);
    }
}
