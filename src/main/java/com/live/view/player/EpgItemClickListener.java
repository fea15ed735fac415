/*
 * Item click listener bound to one EpgPlayerView; each click passes the adapter view, item view,
 * position and row id unchanged to a static EpgPlayerView method.
 */
package com.live.view.player;

import android.view.View;
import android.widget.AdapterView;

public final class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final EpgPlayerView epgPlayerView;

    public EpgItemClickListener(EpgPlayerView epgPlayerView) {
        this.epgPlayerView = epgPlayerView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        EpgPlayerView.lambda$new$1$EpgPlayerView(this.epgPlayerView, adapterView, view, position, id);
    }
}
