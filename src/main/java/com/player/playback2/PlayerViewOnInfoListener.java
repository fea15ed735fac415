/*
 * Adapts IMediaPlayer's info callback to a PlayerView; what and extra pass to
 * PlayerView.lambda$new$6, and its boolean result goes back to the player unchanged.
 */
package com.player.playback2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final /* synthetic */ class PlayerViewOnInfoListener implements IMediaPlayer.OnInfoListener {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewOnInfoListener(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return PlayerView.lambda$new$6(this.view, iMediaPlayer, what, extra);
    }
}
