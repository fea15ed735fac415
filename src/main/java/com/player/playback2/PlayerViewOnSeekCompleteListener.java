/*
 * Adapts IMediaPlayer's seek-complete callback to a PlayerView, forwarding the player and the
 * captured view to the static PlayerView.lambda$new$3.
 */
package com.player.playback2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final /* synthetic */ class PlayerViewOnSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewOnSeekCompleteListener(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
        PlayerView.lambda$new$3(this.view, iMediaPlayer);
    }
}
