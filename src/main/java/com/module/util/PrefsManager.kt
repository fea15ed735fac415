/*
 * Wraps private SharedPreferences files opened through BaseApp.context. The companion creates one
 * wrapper per file name lazily, on first access. All of instance, preferences, prefs and their
 * getter functions return the same tvBrasil wrapper. put and get pick the SharedPreferences method
 * from the runtime type of the value: Int, String, Float, Boolean or Long. Any other type throws
 * IllegalArgumentException.
 */
package com.module.util

import android.content.Context
import android.content.SharedPreferences
import com.rentarex.BaseApp

class PrefsManager private constructor(name: String) {

    // 统一获取SharedPreferences实例
    val preferences: SharedPreferences =
        BaseApp.context.getSharedPreferences(name,
            Context.MODE_PRIVATE
        )

    fun <T> put(key: String, value: T) {
        val editor = preferences.edit()

        when(value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }

        // apply() saves to disk asynchronously, but later reads on the same preferences already
        // see the new value.
        editor.apply()
    }

    /** Callers reach an instance itself, or its file, under these names too. */
    val store: PrefsManager get() = this

    fun prefs(): SharedPreferences = preferences

    /**
     * The default value's runtime type selects the getter. For example, get("k", 0) reads an Int
     * and get("k", 0L) reads a Long. A null default falls through to else and throws.
     */
    fun<T> get(key: String, value: T): T {
        return when(value) {
            is Int -> preferences.getInt(key, value)
            is String -> preferences.getString(key, value)
            is Float -> preferences.getFloat(key, value)
            is Boolean -> preferences.getBoolean(key, value)
                is Long -> preferences.getLong(key, value)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        } as T
    }

    companion object {

        // 获取SharedPreferences实例
        val sort: PrefsManager by lazy { PrefsManager("sortSharedPreferences") }

        val tvBrasil: PrefsManager by lazy { PrefsManager("tv_brasil") }

        val cacheConfig: PrefsManager by lazy { PrefsManager("cache.config") }

        val config: PrefsManager by lazy { PrefsManager("config") }

        val version: PrefsManager by lazy { PrefsManager("version") }

        /** The app's main file (child lock, play ratio, subtitles, launch count, device tag), under every name callers use. */
        @get:JvmName("instanceStore")
        val instance: PrefsManager get() = tvBrasil
        /**
         * JvmName gives these property getters distinct JVM names, so they do not clash with
         * getPreferences(), getInstance() and getPrefs() declared below.
         */
        @get:JvmName("preferencesStore")
        val preferences: PrefsManager get() = tvBrasil
        @get:JvmName("prefsStore")
        val prefs: PrefsManager get() = tvBrasil
        fun getPreferences(): PrefsManager = tvBrasil
        fun getInstance(): PrefsManager = tvBrasil
        fun getPrefs(): PrefsManager = tvBrasil
        fun shared(): PrefsManager = tvBrasil
        fun getAppPreferences(): PrefsManager = tvBrasil
        /**
         * These return the lazy config and cacheConfig wrappers, which are created on the first
         * call.
         */
        fun getConfigLazy(): PrefsManager = config
        fun getCacheConfigLazy(): PrefsManager = cacheConfig

    }
}
