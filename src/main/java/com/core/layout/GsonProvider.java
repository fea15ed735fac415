package com.core.layout;

import com.google.gson.Gson;

/** The one Gson the app shares; callers reach it under several names. */
public final class GsonProvider {
    public static final Gson gson = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson gson() {
        return gson;
    }

    public static Gson get() {
        return gson;
    }

    public static Gson getJsoner() {
        return gson;
    }
}
