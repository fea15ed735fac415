/*
 * Click listener that passes the view and holder captured at construction, plus the view actually
 * clicked, to the holder class's static onPlayClick.
 */
package com.download.adapter;

import android.view.View;

public final class DownloadFinishPlayClickListener implements View.OnClickListener {

    public final View view;
    public final DownloadFinishAdapter.DownloadFinishViewHolder holder;

    public DownloadFinishPlayClickListener(View view, DownloadFinishAdapter.DownloadFinishViewHolder downloadFinishViewHolder) {
        super();
        this.view = view;
        holder = downloadFinishViewHolder;
    }

    @Override
    public final void onClick(View v) {
        DownloadFinishAdapter.DownloadFinishViewHolder.onPlayClick(view, holder, v);
    }
}
