package com.common.utils.cache

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value cache kept in the app's shared preferences. Callers reach it as a static, as
 * instance / getInstance() and (from Java) Companion.
 */
object CacheUtils {
    @JvmField
    val instance: CacheUtils = this

    @JvmField
    val Companion: CacheUtils = this

    @JvmStatic
    fun getInstance(): CacheUtils = this

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("sp_cache", Context.MODE_PRIVATE)

    /** A stored number is read in the default's number type; a stored value of another type gives the default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(context: Context?, key: String, default: T): T {
        val value = context?.let { prefs(it).all[key] } ?: return default
        return when (default) {
            is Int -> (value as? Number)?.toInt() ?: default
            is Long -> (value as? Number)?.toLong() ?: default
            is Float -> (value as? Number)?.toFloat() ?: default
            null -> value
            else -> if ((default as Any).javaClass.isInstance(value)) value else default
        } as T
    }

    @JvmStatic
    fun <T> get(context: Context?, key: String, default: T): T = getValue(context, key, default)

    @JvmStatic
    fun putValue(context: Context?, key: String, value: Any?) {
        context ?: return
        edit(context).put(key, value).apply()
    }

    @JvmStatic
    fun put(context: Context?, key: String, value: Any?) = putValue(context, key, value)

    @JvmStatic
    fun edit(context: Context): Editor = Editor(prefs(context).edit())

    class Editor(private val editor: SharedPreferences.Editor) {
        fun put(key: String, value: Any?): Editor {
            when (value) {
                null -> editor.remove(key)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
            return this
        }

        fun remove(key: String): Editor {
            editor.remove(key)
            return this
        }

        fun apply() = editor.apply()
    }
}
