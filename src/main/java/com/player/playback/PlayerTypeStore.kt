/*
 * Keeps, per play code, which player type to use (2 or 1), answering from in-memory state first
 * and from SharedPreferences otherwise, and persists changes under "MediaPlayerTypeKey" plus the
 * code. init must run before any call that reaches prefs, or the lateinit access throws. The VOD
 * and RECORD labels take their own paths through defaultType and secondaryType, while other codes
 * go through overrideType, typeMap and typeMapCache. The one-argument setPlayerType toggles a code
 * once and then refuses until setEnabled(false) clears the enabled flag.
 */
package com.player.playback

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.common.utils.device.AppUtils
import com.rentarex.cdn.CdnManager.PlayType

/**
 * Player type per play code: 2 selects "ijk", any other value "media".
 */
object PlayerTypeStore {

    val instance: PlayerTypeStore get() = this

    /**
     * Types set through savePlayerTypeForCode for codes other than VOD and RECORD; getPlayerType
     * reads it before typeMapCache.
     */
    private val typeMap: MutableMap<String, Int> = mutableMapOf()
    lateinit var prefs: SharedPreferences
        private set
    /**
     * Holds values read from prefs or resolved defaults, so prefs is read at most once per code;
     * an entry can hold -1 when nothing was stored.
     */
    private val typeMapCache: MutableMap<String, Int> = mutableMapOf()
    /**
     * Set by the setPlayerType(code, …) overload and by setEnabled; while true, savePlayerType
     * writes and the toggle path of setPlayerType returns false.
     */
    private var enabled = false
    /**
     * When non-null, getDefaultType returns it for the VOD label ahead of any stored value.
     */
    private var forcedType: Int? = null
    /**
     * When non-null, getPlayerType returns it for every code except empty, VOD and RECORD.
     */
    private var overrideType: Int? = null
    /**
     * -1 means not resolved yet; getDefaultType fills it once and later calls reuse it.
     */
    private var defaultType: Int = -1
    private var secondaryType: Int = -1


    fun init(context: Context) {
        prefs = context.getSharedPreferences("playerSwitch", Context.MODE_PRIVATE)
    }

    fun setForcedType(type: Int?) {
        forcedType = type
    }

    fun setPlayerType(type: Int?) {
        overrideType = type
    }

    /**
     * Example on Android 6.0 or later with nothing stored: code "live" finds no override, no
     * typeMap entry and -1 in prefs, so 2 is cached and returned; before Android 6.0 the same path
     * gives 1.
     */
    fun getPlayerType(code: String): Int {
        val androidVer = AppUtils.isMarshmallowOrAbove()
        if (TextUtils.isEmpty(code)) {
            return if (androidVer) 2 else 1
        }

        if (code == PlayType.VOD.label) {
            return getDefaultType()
        }

        if (code == PlayType.RECORD.label) {
            return getSecondaryType()
        }

        val chosen =
            this.overrideType ?: typeMap[code]
            ?: run {
                val key = "MediaPlayerTypeKey$code"
                val stored = typeMapCache[code]
                    ?: prefs.getInt(key, -1).also { typeMapCache[code] = it }
                if (stored == -1) {
                    val defaultType = if (androidVer) 2 else 1
                    typeMapCache[code] = defaultType
                    defaultType
                } else stored
            }
        return chosen
    }

    fun savePlayerType(code: String) {
        val playerType = typeMapCache[code]
        // Writes only what typeMapCache holds, so a code never resolved or set has nothing to
        // save.
        if (!enabled || TextUtils.isEmpty(code) || playerType == null) {
            return
        }

        prefs.edit().putInt("MediaPlayerTypeKey$code", playerType).apply()
    }

    fun setPlayerType(code: String, playerType: Int? = null): Boolean {
        if (TextUtils.isEmpty(code)) return false

        if (playerType != null) {
            typeMapCache[code] = playerType
            savePlayerTypeForCode(playerType, code)
            enabled = true
            return true
        }

        // Without an explicit type this is a one-shot toggle: once enabled is true, further
        // toggles are refused until setEnabled(false).
        if (enabled) return false

        // A cached -1 is ignored and the type is resolved afresh; 2 flips to 1 and any other value
        // flips to 2.
        val curType = typeMapCache[code]?.takeIf { it != -1 } ?: getPlayerType(code)
        val newType = if (curType == 2) 1 else 2

        // VOD is kept out of typeMapCache here; savePlayerTypeForCode puts its new value in
        // defaultType instead.
        if (code != PlayType.VOD.label) {
            typeMapCache[code] = newType
        }

        savePlayerTypeForCode(newType, code)
        enabled = true
        return true
    }


    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun getPlayerTypeName(code: String): String {
        return if (getPlayerType(code) == 2) "ijk" else "media"
    }

    /**
     * Each branch fills the in-memory slot that getPlayerType consults for that code before
     * persisting, so later reads get the new type without prefs, unless overrideType or forcedType
     * takes precedence.
     */
    fun savePlayerTypeForCode(type: Int, mPlayType: String) {
        if (mPlayType == PlayType.VOD.label) {
            defaultType = type
            prefs.edit().putInt("MediaPlayerTypeKey$mPlayType", type).apply()
            return
        }

        if (mPlayType == PlayType.RECORD.label) {
            secondaryType = type
            prefs.edit().putInt("MediaPlayerTypeKey$mPlayType", type).apply()
            return
        }
        
        typeMap[mPlayType] = type
        prefs.edit().putInt("MediaPlayerTypeKey$mPlayType", type).apply()
    }

    fun getDefaultType(): Int {
        forcedType?.let { return it }

        // With -1 in both the field and prefs this falls back to 2 on Android 6.0 or later, else
        // 1; the prefs value, even -1, is put in typeMapCache.
        if (defaultType == -1) {
            val vodLabel = PlayType.VOD.label
            val stored = typeMapCache[vodLabel] ?: prefs.getInt("MediaPlayerTypeKey$vodLabel", -1)
                .also { typeMapCache[vodLabel] = it }
            defaultType =
                if (stored == -1) {
                    if (AppUtils.isMarshmallowOrAbove()) 2 else 1
                } else stored
        }
        return defaultType
    }

    fun getSecondaryType(): Int {
        // Same lazy resolution as getDefaultType, but with no forced-type check.
        if (secondaryType == -1) {
            val recordLabel = PlayType.RECORD.label
            val stored = typeMapCache[recordLabel]
                ?: prefs.getInt("MediaPlayerTypeKey$recordLabel", -1)
                    .also { typeMapCache[recordLabel] = it }
            secondaryType =
                if (stored == -1) {
                    if (AppUtils.isMarshmallowOrAbove()) 2 else 1
                } else stored
        }
        return secondaryType
    }
}
