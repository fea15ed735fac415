package com.core.layout

import android.util.Log

/** Step marks of the app's flows (start, dialogs, keys), written to the log. */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun log(mark: String) {
        Log.i(TAG, mark)
    }

    @JvmStatic
    fun log(level: Int, mark: String) {
        Log.i(TAG, "$level $mark")
    }

    @JvmStatic fun logEvent(mark: String) = log(mark)
    @JvmStatic fun record(mark: String) = log(mark)
    @JvmStatic fun trace(mark: String) = log(mark)
}
