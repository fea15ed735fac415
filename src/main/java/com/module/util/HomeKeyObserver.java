/*
 * Listens for the system broadcast sent when system dialogs close and turns its "reason" extra
 * into home-key or recent-apps callbacks on one static listener. register and unregister manage a
 * single receiver on the application context. The listener is set and cleared separately, so
 * callbacks arrive only while both a receiver is registered and a listener is set. All state is
 * static and shared across the process.
 */
package com.module.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.core.log.report.ErrorReporter;

public class HomeKeyObserver {
    static HomeKeyListener listener;
    private static final String TAG = HomeKeyObserver.class.getSimpleName();
    private static HomeKeyReceiver receiver;

    static HomeKeyListener getListener() {
        return listener;
    }

    /**
     * A non-null receiver means one is already registered, so repeat calls do nothing. Registering
     * on the application context ties the receiver to the application rather than to the caller.
     */
    public static void register(Context c) {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        receiver = new HomeKeyReceiver();
        c.getApplicationContext().registerReceiver(receiver, filter);
    }

    public static void unregister(Context c) {
        if (receiver == null) {
            return;
        } else {
            try {
                c.getApplicationContext().unregisterReceiver(receiver);
                // The field is cleared only after a successful unregister. If unregistering fails,
                // the field stays set and later register calls remain no-ops.
                receiver = null;
            } catch (Exception e) {
                ErrorReporter.report(e, "HomeKeyObserver");
            }
        }
    }

    public static void setListener(HomeKeyListener listener) {
        HomeKeyObserver.listener = listener;
    }

    public static void clearListener() {
        listener = null;
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();

        void onRecentAppsPressed();

    }

    static class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";
        final String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getListener() != null) {
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(reasonKey);
                    if (reason == null) {
                        return;
                    }
                    // Checked again before dispatch. Any reason other than the two known values is
                    // ignored.
                    if (getListener() != null) {
                        if (reason.equals(homeKeyValue)) {
                            getListener().onHomeKeyPressed();
                        } else if (reason.equals(recentAppsValue)) {
                            getListener().onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }
}
