package com.module.codeprop

import android.content.Context
import com.module.util.PrefsManager

/** The live screens' settings (last sort order and the like), kept in the app's main preferences. */
object SettingsStore {
    fun init(context: Context) {
        getPrefs().preferences
    }

    fun getPrefs(): PrefsManager = PrefsManager.instance

    fun getInt(key: String, default: Int = 0): Int = getPrefs().get(key, default)

    fun putInt(key: String, value: Int) = getPrefs().put(key, value)

    fun <T> getValue(key: String, default: T): T = getPrefs().get(key, default)
}
