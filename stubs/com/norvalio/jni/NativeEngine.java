// Stands in for the native engine library behind NativeJni (its .so is not in the tree). It takes
// NativeJni's commands with their JSON messages. For a program it opens the sources of the asked
// quality one after the other (in serial order, main address then spare, the stream path and
// license appended) on a worker thread; the first one that answers becomes the program's address,
// which it hands to the player as is instead of relaying it. Each step goes to the registered sink
// (JniHandler) on the main looper as the engine's events: source_start, stream_err and source_end
// for a source that fails (20000 + the HTTP status, 20404 for a missing file, 10002 when it cannot
// connect), loading and play (replay after a quality or language switch) for the one that plays,
// and source_err when none is left.
package com.norvalio.jni;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class NativeEngine {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "native-engine");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Integer, Program> programs = new ConcurrentHashMap<>();
    private static final String token = UUID.randomUUID().toString();
    private static volatile Sink sink;

    /**
     * The Java side that takes the engine's events; JniHandler registers itself, as native code
     * would look it up.
     */
    interface Sink {
        void onMessage(int index, int what, String event, String playInfo, long err);
    }

    static void setSink(Sink receiver) {
        sink = receiver;
    }

    private NativeEngine() {
    }

    static String call(int command, String message) {
        try {
            JSONObject m = message.isEmpty() ? new JSONObject() : new JSONObject(message);
            int index = m.optInt("instance", -1);
            Program p = programs.get(index);
            switch (command) {
                case 2: // PrepareProgram
                case 5: // UpdateProgram
                    if (p != null) p.stopped = true;
                    Program program = new Program(index, new JSONObject(m.getString("program")));
                    programs.put(index, program);
                    worker.execute(() -> program.open(false));
                    return "";
                case 3: // SeekProgram
                    return p == null ? "" : new JSONObject().put("err", 0).put("dest_moment", m.optLong("dest_moment")).toString();
                case 4: // GetProgram
                    return p == null ? "" : p.address;
                case 6: // SwitchProgramQuality
                case 7: // SwitchProgramLang
                    if (p == null) return "";
                    if (command == 6) p.program.put("quality", m.optString("quality"));
                    else p.program.put("lang", m.optString("lang"));
                    worker.execute(() -> p.open(true));
                    return "";
                case 10: // StopProgram
                    if (p != null) p.stopped = true;
                    programs.remove(index);
                    return "";
                case 14: // InitRanger
                    return token;
                default: // config, pause/resume and the player's notifications change nothing here
                    return "";
            }
        } catch (JSONException e) {
            return "";
        }
    }

    private static final class Program {
        final int index;
        final JSONObject program;
        volatile boolean stopped;
        volatile String address = "";

        Program(int index, JSONObject program) {
            this.index = index;
            this.program = program;
        }

        void open(boolean reopen) {
            JSONObject info = new JSONObject();
            long err = 0;
            int tried = 0;
            for (JSONObject source : sources()) {
                for (String base : new String[]{source.optString("main_addr"), source.optString("spared_addr")}) {
                    if (base.isEmpty() || stopped) continue;
                    String url = address(base, source.optString("url"), source.optString("license"));
                    info = info(source, url, base.equals(source.optString("main_addr")), ++tried);
                    post(1, "source_start", info, 0);
                    try {
                        put(info, "recv_bytes", probe(url));
                        address = url;
                        post(0, "loading", info, 0);
                        post(0, reopen ? "replay" : "play", info, 0);
                        return;
                    } catch (IOException e) {
                        err = e instanceof HttpError ? 20000 + ((HttpError) e).status : e instanceof FileNotFoundException ? 20404 : 10002;
                        post(1, "stream_err", info, err);
                        post(1, "source_end", info, err);
                    }
                }
            }
            post(1, "source_err", info, err);
        }

        /**
         * The sources of the program's quality, or all of them when none has it, in serial order.
         */
        List<JSONObject> sources() {
            JSONArray all = program.optJSONArray("sources");
            List<JSONObject> list = new ArrayList<>();
            String quality = program.optString("quality");
            for (int pass = 0; pass < 2 && list.isEmpty(); pass++) {
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject s = all.optJSONObject(i);
                    if (s != null && (pass == 1 || quality.equalsIgnoreCase(s.optString("quality")))) list.add(s);
                }
            }
            list.sort((a, b) -> Integer.compare(a.optInt("serial_number"), b.optInt("serial_number")));
            return list;
        }

        void post(int what, String event, JSONObject info, long err) {
            String data = info.toString();
            main.post(() -> {
                Sink receiver = sink;
                if (!stopped && receiver != null) receiver.onMessage(index, what, event, data, err);
            });
        }
    }

    private static String address(String base, String path, String license) {
        String url = path.contains("://") ? path : (base.contains("://") ? base : "http://" + base).replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path);
        String query = license.startsWith("?") ? license.substring(1) : license;
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    private static JSONObject info(JSONObject source, String url, boolean main, int tried) {
        JSONObject info = new JSONObject();
        put(info, "tag", source.optString("cdn_type"));
        put(info, "source_url", url);
        put(info, "server_code", source.optString(main ? "main_addr_mark" : "spared_addr_mark"));
        put(info, "source_weight_in_use", source.optInt("weight"));
        put(info, "source_id_code", source.optString("media_code"));
        put(info, "rule_id_code", source.optString("rule_id_mark"));
        put(info, "group", source.optString("cdn_id_mark"));
        put(info, "source_count", tried);
        put(info, "serial", source.optInt("serial_number"));
        return info;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads the start of the source and returns how many bytes came.
     */
    private static long probe(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection instanceof HttpURLConnection) {
            int status = ((HttpURLConnection) connection).getResponseCode();
            if (status >= 400) throw new HttpError(status);
        }
        try (InputStream in = connection.getInputStream()) {
            return Math.max(0, in.read(new byte[4096]));
        }
    }

    private static final class HttpError extends IOException {
        final int status;

        HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
