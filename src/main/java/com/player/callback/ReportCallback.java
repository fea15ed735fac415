/*
 * Contract for reporting playback events: start, play URL, buffering records with stall time and
 * count, stop and error.
 */
package com.player.callback;

import com.norvalio.jni.PlayInfo;

public interface ReportCallback {
    void onPlayStart(PlayInfo playInfo);

    void onPlayUrl(String playUrl, PlayInfo playInfo);

    void onPlayRecord(String streamUrl, PlayInfo playInfo, long bufferTime, int bufferingCount);

    void onPlayStop(PlayInfo playInfo);

    void onPlayError(PlayInfo playInfo);
}
