/*
 * Seek-complete listener bound to one LocalPlayActivity; each finished seek calls the static
 * handleSeekComplete with that activity and the player.
 */
package com.download.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class LocalPlaySeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

    public final LocalPlayActivity activity;

    public LocalPlaySeekCompleteListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
        LocalPlayActivity.handleSeekComplete(activity, iMediaPlayer);
    }
}
