/*
 * Gates debug logging: isEnabled returns false, so d never writes to Log, whatever the level
 * fields hold.
 */
package org.model.util;

import android.util.Log;

public class LogUtil {
    static public int verbose = 6;
    static public int debug = 5;
    static public int info = 4;
    static public int warn = 3;
    static public int error = 2;
    static public int fatal = 1;

    private static boolean isEnabled() {
        return false;
    }


    public static void d(String tag, String msg) {
        // With the default values verbose 6 exceeds info 4, so isEnabled alone decides.
        if (isEnabled() && verbose > LogUtil.info) {
            Log.d(tag, msg);
        }
    }
}
