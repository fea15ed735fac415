package com.module

import android.content.Context

/**
 * All three methods have empty bodies, so calling them has no effect.
 */
object AppLogger {
    fun checkContext(context: Context) {
    }

    fun logInfo(str: String?=null) {
    }

    fun logWarning(str: String?=null) {
    }
}
