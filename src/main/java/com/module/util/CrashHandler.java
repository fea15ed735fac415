/*
 * Installs a process-wide uncaught exception handler. It silently drops a TimeoutException thrown
 * on the thread named "FinalizerWatchdogDaemon" and forwards every other exception to the handler
 * that was installed before it. Nothing is intercepted until init is called.
 */
package com.module.util;

import android.content.Context;

import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    private String tag = "CrashHandler";

    private String message = "";

    private CrashHandler() {
    }


    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Thread tx = thread;
        if (tx.getName().equals("FinalizerWatchdogDaemon")
                && throwable instanceof TimeoutException) {
            return;
        }
        // With no earlier handler, the exception is swallowed here and the failing thread simply
        // ends.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(tx, throwable);
        }
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

}
