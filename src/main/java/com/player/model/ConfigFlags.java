package com.player.model;

/**
 * Singleton with a private constructor, yet every flag is static.
 */
public final class ConfigFlags {
    /**
     * Each setter writes a static field, so the value applies process-wide.
     */
    public static final ConfigFlags INSTANCE = new ConfigFlags();
    private static boolean logEnabled = false;
    private static boolean mute = false;
    private static boolean loop = false;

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
