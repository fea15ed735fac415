package com.app.config;

/** Build configuration: the build's key (none is set in this build). */
public final class AppConfig {

    public static final String KEY = "";

    private AppConfig() {
    }
}
