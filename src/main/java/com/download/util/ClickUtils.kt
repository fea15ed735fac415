package com.download.util

import android.os.SystemClock
import android.view.View

/** Click listeners that ignore a second click within half a second. */
object ClickUtils {
    private const val INTERVAL = 500L

    @JvmStatic
    fun setDebouncedClickListener(view: View, action: () -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL) {
                last = now
                action()
            }
        }
    }

    @JvmStatic
    fun setOnSafeClick(view: View, action: () -> Unit) = setDebouncedClickListener(view, action)
}

fun View.setOnSingleClickListener(action: View.() -> Unit) = ClickUtils.setDebouncedClickListener(this) { action() }
