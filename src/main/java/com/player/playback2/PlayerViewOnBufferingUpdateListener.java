/*
 * Adapts IMediaPlayer's buffering-update callback to a PlayerView by forwarding the player,
 * percent and position unchanged to the static PlayerView.lambda$new$1 along with the captured
 * view.
 */
package com.player.playback2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final /* synthetic */ class PlayerViewOnBufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewOnBufferingUpdateListener(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent, long position) {
        PlayerView.lambda$new$1(this.view, iMediaPlayer, percent, position);
    }
}
