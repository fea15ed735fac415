package com.common.utils.log;

/** Checks and text for LogcatPrinter. */
final class DataStatItem {

    private DataStatItem() {
    }

    /** android.util.Log refuses a null message, so it is reported here by name. */
    static void checkMessage(String msg) {
        if (msg == null) {
            throw new NullPointerException("log message is null");
        }
    }

    static String toLogString(Object object) {
        return String.valueOf(object);
    }
}
