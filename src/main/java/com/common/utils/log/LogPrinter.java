package com.common.utils.log;

/**
 * 日志打印类
 */
public interface LogPrinter {
    /**
     * In LogcatPrinter, msg is used as a String.format pattern only when data is non-empty.
     */
    void debug(String TAG, String msg, Object ...data );

    /**
     * just a replacement for Log.d
     * @param object  不要加 + 号
     */
    void debug(String tag,Object object);

    void error(String TAG, String msg, Object ...data );

    void info(String TAG, String msg, Object ...data );
}
