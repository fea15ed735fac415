package com.norvalio.jni;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the engine's events and errors and hands each to the callback of the player whose
 * instance index it names. One callback is kept per play tag (live, pip, vod ...).
 */
public class JniHandler {

    public interface Callback {
        int getIndex();

        String getTag();

        int onEvent(int what, String event, Object data, long err);

        int onError(int what, String event, Object data, long err);
    }

    private static final Map<String, Callback> callbacks = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();

    static {
        NativeEngine.setSink(JniHandler::dispatch);
    }

    public static void setCallback(Callback callback) {
        callbacks.put(callback.getTag(), callback);
    }

    /**
     * Releases the callback of a tag, so the engine's later events for it go nowhere.
     */
    public static void releaseCallback(String tag) {
        callbacks.remove(tag);
    }

    /**
     * Called before another page of the same play type takes over: the old page's callback is
     * released.
     */
    public static void setLiveType(String tag) {
        releaseCallback(tag);
    }

    /**
     * Called by the engine; what is 0 for an event and 1 for an error.
     */
    static int dispatch(int index, int what, String event, String playInfo, long err) {
        PlayInfo info = gson.fromJson(playInfo, PlayInfo.class);
        for (Callback callback : callbacks.values()) {
            if (callback.getIndex() == index) {
                return what == 0 ? callback.onEvent(what, event, info, err) : callback.onError(what, event, info, err);
            }
        }
        return 22;
    }
}
