package com.norvanex.task

import android.content.Context
import com.norvanex.report.AnalyticsTracker

/** The report SDK's own preferences. */
class SharedStore private constructor() {

    private fun prefs() = AnalyticsTracker.instance.getContext()
        ?.getSharedPreferences("norvanex_store", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs()?.edit() ?: return
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    companion object {
        val instance: SharedStore by lazy { SharedStore() }
    }
}
