/*
 * Adapts IMediaPlayer's error callback to a PlayerView; what and extra go to
 * PlayerView.lambda$new$8, whose boolean is returned to the player as the handled result.
 */
package com.player.playback2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final /* synthetic */ class PlayerViewOnErrorListener implements IMediaPlayer.OnErrorListener {
    public final /* synthetic */ PlayerView view;

    public /* synthetic */ PlayerViewOnErrorListener(PlayerView playerView) {
        this.view = playerView;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        return PlayerView.lambda$new$8(this.view, iMediaPlayer, what, extra);
    }
}
