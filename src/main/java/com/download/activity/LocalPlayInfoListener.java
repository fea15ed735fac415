/*
 * Player info listener bound to one LocalPlayActivity; it passes the player, the info code and the
 * extra value to handleInfo and returns its boolean unchanged.
 */
package com.download.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class LocalPlayInfoListener implements IMediaPlayer.OnInfoListener {

    public final LocalPlayActivity activity;

    public LocalPlayInfoListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return LocalPlayActivity.handleInfo(activity, mp, what, extra);
    }
}
