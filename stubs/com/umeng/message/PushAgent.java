// Stand-in for Umeng push's PushAgent: no Umeng service here; the push service is the portal
// stand-in's. Setting an alias asks it (the portal.hosts setting, plain http) for the messages
// queued for that alias and hands each, once, to the message handler, as Umeng delivers a custom
// message.
package com.umeng.message;

import android.content.Context;

import com.google.gson.Gson;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.entity.UMessage;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private BiConsumer<Context, UMessage> messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    /** There is no push service to start. */
    public void onAppStart() {
    }

    /** No notifications are shown here, in the foreground or not. */
    public void setNotificationOnForeground(boolean show) {
    }

    public void setMessageHandler(BiConsumer<Context, UMessage> handler) {
        messageHandler = handler;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        new Thread(() -> {
            UMessage[] messages;
            try {
                String host = System.getProperty("portal.hosts", "").split("\\|")[0].trim();
                URL url = new URL("http://" + host + "/push/messages?alias=" + URLEncoder.encode(alias, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8"));
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    messages = new Gson().fromJson(in, UMessage[].class);
                }
            } catch (Exception e) {
                if (callback != null) callback.onMessage(false, "no push service for alias " + type + "=" + alias + ": " + e);
                return;
            }
            if (callback != null) callback.onMessage(true, alias);
            for (UMessage message : messages) {
                if (messageHandler != null) messageHandler.accept(context, message);
            }
        }, "push-alias").start();
    }
}
