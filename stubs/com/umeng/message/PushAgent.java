// Stand-in for Umeng push's PushAgent: no push service here, so nothing starts, alias requests are answered as failed and no message arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    /** There is no push service to start. */
    public void onAppStart() {
    }

    /** No notifications are shown here, in the foreground or not. */
    public void setNotificationOnForeground(boolean show) {
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) callback.onMessage(false, "no push service for alias " + type + "=" + alias);
    }
}
