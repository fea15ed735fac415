/*
 * Reflectively reads the crash client in static field a of class d, wraps it with the callback in
 * a ForwardingCrashClient, and passes the wrapper to d.a.
 */
package com.core.sysopt.crash;

import com.core.common.report.ErrorReporter;
import com.uc.crashsdk.d;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;

import java.lang.reflect.Field;

public class UmCrashFixer {

    public static void install(UMCrashCallback callback) {
        try {
            Class<?> clazz = d.class;
            Field clientField = clazz.getDeclaredField("a");
            clientField.setAccessible(true);
            ICrashClient icc = (ICrashClient) clientField.get(null);
            d.a(new ForwardingCrashClient(icc, callback));
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e, "FIX UM CRASH CLIENT FAIL");
        }
    }
}
