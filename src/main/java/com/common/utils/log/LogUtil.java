/*
 * Static logging front end that forwards each call to a single LogcatPrinter, but only while the
 * enabled flag is true.
 */
package com.common.utils.log;

public final  class LogUtil {
    private static LogPrinter printer = new LogcatPrinter();
    /**
     * Starts false. Every method tests it before forwarding, so while it stays false nothing
     * reaches the printer and no message formatting happens.
     */
    private static boolean enabled =false;
    public static void debug(String tag,String msg,Object ...data ){
        if (enabled)
            printer.debug(tag, msg, data);
    }


    public static void debug(String tag,Object object ){
        if (enabled)
            printer.debug(tag, object);
    }

    public static void error(String tag,String msg,Object ...data ){
        if(enabled)
            printer.error(tag, msg, data);
    }

    public static void info(String tag,String msg,Object ...data ){
        if(enabled)
            printer.info(tag, msg, data);
    }

    /**
     * i and log are aliases that both go through info.
     */
    public static void i(String tag,String msg,Object ...data ){
        info(tag, msg, data);
    }

    public static void log(String tag,String msg,Object ...data ){
        info(tag, msg, data);
    }
}
