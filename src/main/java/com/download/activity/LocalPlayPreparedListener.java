/*
 * Player prepared listener bound to one LocalPlayActivity; when the player is ready, it calls the
 * static handlePrepared with that activity and the player.
 */
package com.download.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class LocalPlayPreparedListener implements IMediaPlayer.OnPreparedListener {

    public final LocalPlayActivity activity;

    public LocalPlayPreparedListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        LocalPlayActivity.handlePrepared(activity, iMediaPlayer);
    }
}
