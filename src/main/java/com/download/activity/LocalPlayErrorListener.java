/*
 * Player error listener bound to one LocalPlayActivity; it passes the player and the error codes
 * to handleError and returns that result as the handled flag.
 */
package com.download.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class LocalPlayErrorListener implements IMediaPlayer.OnErrorListener {

    public final LocalPlayActivity activity;

    public LocalPlayErrorListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        return LocalPlayActivity.handleError(activity, mp, what, extra);
    }
}
