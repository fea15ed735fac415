package com.download.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

/**
 * Binds a click to the row's holder and adapter captured at creation and passes the holder, with
 * the clicked view, to the adapter's onItemClick.
 */
public final class DownloadSelectClickListener implements View.OnClickListener {

    public final CommonViewHolder viewHolder;
    public final DownloadSelectAudioAdapter adapter;

    public DownloadSelectClickListener(CommonViewHolder commonViewHolder, DownloadSelectAudioAdapter downloadSelectAudioAdapter) {
        viewHolder = commonViewHolder;
        adapter = downloadSelectAudioAdapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.onItemClick(viewHolder, view);
    }
}
