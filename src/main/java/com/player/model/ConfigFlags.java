/*
 * Process-wide log, mute and loop switches in public static fields, false by default; the INSTANCE
 * setters and direct field writes change the same shared values.
 */
package com.player.model;

public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();
    public static boolean logEnabled = false;
    public static boolean mute = false;
    public static boolean loop = false;

    private ConfigFlags() {}

    public final void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public final void setMute(boolean enabled) {
        mute = enabled;
    }

    public final void setLoop(boolean enabled) {
        loop = enabled;
    }
}
