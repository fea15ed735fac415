/*
 * Player completion listener bound to one LocalPlayActivity; each completion calls the static
 * handleCompletion with that activity and the player that finished.
 */
package com.download.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class LocalPlayCompletionListener implements IMediaPlayer.OnCompletionListener {

    public final LocalPlayActivity activity;

    public LocalPlayCompletionListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        LocalPlayActivity.handleCompletion(activity, iMediaPlayer);
    }
}
