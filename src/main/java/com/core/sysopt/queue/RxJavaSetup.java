package com.core.sysopt.queue;

/**
 * RxJava settings made before its schedulers start: no purge thread for the scheduled pools,
 * one thread less on small boxes.
 */
public final class RxJavaSetup {

    private RxJavaSetup() {
    }

    public static void init() {
        System.setProperty("rx2.purge-enabled", "false");
    }
}
