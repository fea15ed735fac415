/*
 * Listener for stall records, PlayInfo updates, collected player errors and error codes per stream
 * URL. The nested CollectErrDefaults helper emulates default arguments for collectPlayerErr: a bit
 * mask picks which of the three boolean flags fall back to false before the call is forwarded.
 */
package com.player.listener;

import com.norvalio.jni.PlayInfo;

public interface ErrorListener {
    void onStallRecorded(long bufferTime, int bufferingCount);

    void onPlayInfoUpdate(PlayInfo playInfo);

    void collectPlayerErr(PlayInfo playInfo, long bufferTime, int bufferingCount, boolean isStop, boolean isBuffLag, boolean hasVideoPacket);

    void onErrorReport(String streamUrl, int errorCode);

    public static final class CollectErrDefaults {
        /**
         * defaultMask bits 8, 16 and 32 select isStop, isBuffLag and hasVideoPacket; e.g. mask 24
         * yields stop=false, buffLag=false, videoPacket=hasVideoPacket. Other bits are ignored, so
         * playInfo, bufferTime and bufferingCount always pass through unchanged.
         */
        public static /* synthetic */ void collectPlayerErr$default(ErrorListener errorListener, PlayInfo playInfo, long bufferTime, int bufferingCount, boolean isStop, boolean isBuffLag, boolean hasVideoPacket, int defaultMask, Object handler) {
            boolean stop;
            boolean buffLag;
            boolean videoPacket;
            // A non-null handler is rejected with UnsupportedOperationException instead of being
            // forwarded.
            if (handler == null) {
                if ((defaultMask & 8) != 0) {
                    stop = false;
                } else {
                    stop = isStop;
                }
                if ((defaultMask & 16) != 0) {
                    buffLag = false;
                } else {
                    buffLag = isBuffLag;
                }
                if ((defaultMask & 32) != 0) {
                    videoPacket = false;
                } else {
                    videoPacket = hasVideoPacket;
                }
                errorListener.collectPlayerErr(playInfo, bufferTime, bufferingCount, stop, buffLag, videoPacket);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: collectPlayerErr");
        }
    }
}
