/*
 * Callback set for player events: start, buffer progress, stream switches, seeks, network changes,
 * stop, error codes, and an IMediaPlayer being attached or detached.
 */
package com.player.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface MediaPlayerListener {
    void onStart();

    void onBufferUpdate(int bufferProgress);

    void onStreamChanged(int index, boolean actual, String streamUrl, String streamCode);

    void onSeek(long position);

    void onPlayerAttached(IMediaPlayer player);

    void onNetworkChanged(boolean dropped, boolean available);

    void onStop2();

    void onErrorCode(int errorCode);

    void onPlayerDetached(IMediaPlayer player);
}
