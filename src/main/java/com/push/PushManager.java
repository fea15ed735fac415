package com.push;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Wraps the push SDK: initialisation, registration (the callback gets the push agent, and the
 * alias is set) and the message handler.
 */
public final class PushManager {

    public interface PushCallback {
        void onPushAgentReady(PushAgent pushAgent);

        void onTokenReady(PushAgent pushAgent, String token);

        void onPushParamsReady(PushAgent pushAgent, String id1, String id2);
    }

    private static Context context;
    private static boolean enabled = true;
    private static CryptoUtils messageHandler;

    private PushManager() {
    }

    public static void initPush(Context ctx, String channel, String platform) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void register(String channel, String platform, String deviceType, String appKey,
                                PushCallback callback, String alias) {
        if (context == null || !enabled) {
            return;
        }
        PushAgent agent = PushAgent.getInstance(context);
        callback.onPushAgentReady(agent);
        if (alias != null) {
            agent.setAlias(alias, deviceType, (success, message) -> {
            });
        }
    }

    public static void setPushEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setMessageHandler(CryptoUtils handler) {
        messageHandler = handler;
        if (context != null) {
            PushAgent.getInstance(context).setMessageHandler(handler::onMessage);
        }
    }
}
