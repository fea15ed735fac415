/*
 * Singleton holding a context check and info and warning logging functions.
 */
package com.module

import android.content.Context

object AppLogger {
    fun checkContext(context: Context) {
    }

    fun logInfo(message: String?=null) {
    }

    fun logWarning(message: String?=null) {
    }
}
