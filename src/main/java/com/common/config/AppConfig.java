package com.common.config;

/**
 * Build configuration. This build carries no build key.
 */
public final class AppConfig {
    public static String appKey = "";

    private AppConfig() {
    }
}
