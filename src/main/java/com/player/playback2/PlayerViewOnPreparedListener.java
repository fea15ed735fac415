/*
 * Adapts IMediaPlayer's prepared callback to a PlayerView, forwarding the player and the captured
 * view to the static PlayerView.lambda$new$5.
 */
package com.player.playback2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final /* synthetic */ class PlayerViewOnPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewOnPreparedListener(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        PlayerView.lambda$new$5(this.view, iMediaPlayer);
    }
}
