package com.core.common.report

import android.util.Log
import com.umeng.umcrash.UMCrash

/** Reports a caught exception: to the log, and to the crash service as a custom log. */
object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable?, message: String?) {
        Log.e("ErrorReporter", message ?: "", throwable)
        try {
            UMCrash.generateCustomLog(throwable, message)
        } catch (e: Throwable) {
            Log.w("ErrorReporter", "crash service unavailable", e)
        }
    }
}
