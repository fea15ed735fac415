/*
 * Writes to Android's Log at debug, error or info level. Each message first passes through
 * DataStatItem.checkMessage and is formatted with String.format only when arguments are given.
 */
package com.common.utils.log;

import android.util.Log;

class LogcatPrinter implements LogPrinter {
    @Override
    public void debug(String TAG, String msg, Object... values) {
        DataStatItem.checkMessage(msg);
        Log.d(TAG, format(msg, values));
    }

    @Override
    public void debug(String tag, Object object) {
        // The object form skips checkMessage and logs DataStatItem.toLogString of the object.
        Log.d(tag, DataStatItem.toLogString(object));
    }

    @Override
    public void error(String TAG, String msg, Object... values) {
        DataStatItem.checkMessage(msg);
        Log.e(TAG, format(msg, values));
    }

    @Override
    public void info(String TAG, String msg, Object... values) {
        DataStatItem.checkMessage(msg);
        Log.i(TAG, format(msg, values));
    }

    /**
     * With no arguments the message is returned as is, so a literal % is not parsed. Otherwise a
     * mismatch between placeholders and arguments makes String.format throw.
     */
    private String format(String message, Object... values) {
        if (values == null || values.length == 0) {
            return message;
        }
        return String.format(message, values);
    }
}
