/*
 * Content kinds, each carrying a string label.
 */
package com.player.model;

public enum LiveType {
    LIVE("Live"),
    VOD("vod"),
    RECORD("record"),
    MATCH_RECORD("matchRecord"),
    VOICE_RECORD("voiceRecord"),
    PIP("pip"),
    FREE_LIVE("freeLive"),
    VOICE_LIVE("voiceLive"),
    MATCH_LIVE("matchLive");

    /**
     * An alias of MATCH_LIVE, not a separate constant, so values() lists nine entries and never
     * MATCH.
     */
    public static final LiveType MATCH = MATCH_LIVE;

    private final String label;

    LiveType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
