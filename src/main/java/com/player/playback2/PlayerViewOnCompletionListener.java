/*
 * Adapts IMediaPlayer's completion callback to a PlayerView, forwarding the player with the
 * captured view to the static PlayerView.lambda$new$4.
 */
package com.player.playback2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final /* synthetic */ class PlayerViewOnCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewOnCompletionListener(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        PlayerView.lambda$new$4(this.view, iMediaPlayer);
    }
}
