/*
 * Key listener for a row of the audio selection adapter; it forwards the row's holder, the view,
 * the key code and the event to onItemKey and returns its result, where true consumes the key.
 */
package com.download.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class DownloadSelectKeyListener implements View.OnKeyListener {

    public final CommonViewHolder viewHolder;
    public final DownloadSelectAudioAdapter adapter;

    public DownloadSelectKeyListener(CommonViewHolder commonViewHolder, DownloadSelectAudioAdapter downloadSelectAudioAdapter) {
        viewHolder = commonViewHolder;
        adapter = downloadSelectAudioAdapter;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return adapter.onItemKey(viewHolder, view, i, keyEvent);
    }
}
