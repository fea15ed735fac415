/*
 * Forwards system reports to the NativeJni singleton's notifySysEvent, each tagged with a fixed
 * category: net, device, key or app.
 */
package com.norvalio.jni;

public class SystemReporter {

    public static void reportNet(String type, String state) {
        NativeJni.getInstance().notifySysEvent("net", type, state);
    }

    public static void reportDevice(String type, String state) {
        NativeJni.getInstance().notifySysEvent("device", type, state);
    }

    public static void reportKey(String type, String state) {
        NativeJni.getInstance().notifySysEvent("key", type, state);
    }

    /**
     * App reports pass an empty type string.
     */
    public static void reportApp(String state) {
        NativeJni.getInstance().notifySysEvent("app", "", state);
    }

}
