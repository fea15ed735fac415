package com.module.codeprop

import android.util.Pair
import com.module.util.PrefsManager

/** The area (nation name, dialling code) last detected for this device. */
object Pref {
    var areaInfo: Pair<String, String>?
        get() {
            val nation = PrefsManager.instance.get("key_area_nation", "")
            val code = PrefsManager.instance.get("key_area_code", "")
            return if (nation.isEmpty() && code.isEmpty()) null else Pair(nation, code)
        }
        set(value) {
            PrefsManager.instance.put("key_area_nation", value?.first ?: "")
            PrefsManager.instance.put("key_area_code", value?.second ?: "")
        }
}
