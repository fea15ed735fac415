/*
 * Groups app-start setup into static entry points: RxJava setup with an error handler that logs
 * undelivered errors, AutoSize initialization, and crash-callback installation, each delegating to
 * one helper.
 */
package com.core.sysopt;

import android.app.Application;
import android.util.Log;

import com.core.sysopt.crash.UmCrashFixer;
import com.core.sysopt.queue.RxJavaSetup;
import com.core.sysopt.setup.AutoSizeInit;
import com.umeng.umcrash.UMCrashCallback;

import io.reactivex.plugins.RxJavaPlugins;

public class SysOptimizer {

    /**
     * Logs at error level and returns without rethrowing, so an error routed through
     * RxJavaPlugins' handler does not end the process.
     */
    public static void onRxError(Throwable throwable) {
        logRxError(throwable);
    }

    public static void init(Application context) {
        RxJavaSetup.init();
        RxJavaPlugins.setErrorHandler(SysOptimizer::onRxError);
    }

    private static void logRxError(Throwable throwable) {
        Log.e("SysOptimizer", "find rxjava uncatch exception, please fix it!!!", throwable);
    }

    public static void initAutoSize(Application application) {
        AutoSizeInit.init(application);
    }

    public static void installCrashCallback(UMCrashCallback userCallback) {
        UmCrashFixer.install(userCallback);
    }

}
