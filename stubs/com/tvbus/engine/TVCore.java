// Stands in for the TVBus P2P engine (com.tvbus.engine.TVCore, a native SDK on no registry). It
// joins no swarm: once a listener is set it reports itself initialised; start(url) takes a
// tvbus:// address and, when the engine holds a user name and password, reports the local HTTP
// address it would serve the channel on (port 8902, the channel id as path) and a buffer status;
// a missing login or an address that is not tvbus:// ends in onStop with the engine's error number.
// Every callback arrives on the main looper.
package com.tvbus.engine;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class TVCore {
    private static TVCore instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TVListener listener;
    private String username;
    private String password;

    public static synchronized TVCore getInstance() {
        if (instance == null) instance = new TVCore();
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.main.removeCallbacksAndMessages(null);
            instance.listener = null;
            instance = null;
        }
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
        if (listener != null) emit("onInited", json("tvcore", 0, "mkcache", 0, "auth", password == null ? 1 : 0));
    }

    public void setAuthUrl(String url) {
    }

    public void setDomainSuffix(String suffix) {
    }

    public void setMKBroker(String broker) {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void start(String url) {
        main.removeCallbacksAndMessages(null);
        emit("onStart", json("url", url));
        String channel = url.trim().startsWith("tvbus://") ? url.trim().substring(8) : "";
        if (channel.isEmpty()) {
            emit("onStop", json("errno", -130));
        } else if (username == null || password == null) {
            emit("onStop", json("errno", -105));
        } else {
            emit("onPrepared", json("http", "http://127.0.0.1:8902/" + channel, "hls", ""));
            emit("onInfo", json("buffer", 100, "download_rate", 0));
        }
    }

    public void stop() {
        main.removeCallbacksAndMessages(null);
        emit("onStop", json("errno", 0));
    }

    private void emit(String callback, String result) {
        main.post(() -> {
            TVListener l = listener;
            if (l == null) return;
            switch (callback) {
                case "onInited": l.onInited(result); break;
                case "onStart": l.onStart(result); break;
                case "onPrepared": l.onPrepared(result); break;
                case "onInfo": l.onInfo(result); break;
                default: l.onStop(result); break;
            }
        });
    }

    private static String json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString();
    }
}
