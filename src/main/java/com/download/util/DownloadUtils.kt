/*
 * Stateless helpers for the download module: converting dp to pixels, detaching a view from its
 * parent, turning a language code into a display name from string resources, and formatting a byte
 * count with binary units.
 */
package com.download.util

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.download.R
import com.rentarex.AppInitializer
import java.text.DecimalFormat
import java.util.Locale

object DownloadUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float {
        // Uses the system-wide display metrics, so no Context or view is needed to convert.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    }

    @JvmStatic
    fun removeFromParent(view: View?) {
        if (view == null) return
        val parent = view.parent
        // A null view, a view with no parent, or a parent that is not a ViewGroup is left as it
        // is.
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    fun getLanguageName(language: String): String {
        // Codes are matched exactly and case-sensitively. Two-letter and three-letter codes are
        // both accepted, and several three-letter codes reuse the two-letter strings, while "chi"
        // maps to audio_zh rather than language_zh.
        val context = AppInitializer.getAppContext()
        if (language == "zh") {
            return context.getString(R.string.language_zh)
        }
        if (language == "zh_HK") {
            return context.getString(R.string.language_zh_HK)
        }
        if (language == "en") {
            return context.getString(R.string.language_en)
        }
        if (language == "es") {
            return context.getString(R.string.language_es)
        }
        if (language == "hi") {
            return context.getString(R.string.language_hi)
        }
        if (language == "pt") {
            return context.getString(R.string.language_pt)
        }
        if (language == "ms") {
            return context.getString(R.string.language_ms)
        }
        if (language == "fr") {
            return context.getString(R.string.language_fr)
        }
        if (language == "chi") {
            return context.getString(R.string.audio_zh)
        }
        if (language == "por") {
            return context.getString(R.string.language_pt)
        }
        if (language == "eng") {
            return context.getString(R.string.language_en)
        }
        if (language == "spa") {
            return context.getString(R.string.language_es)
        }
        if (language == "fre") {
            return context.getString(R.string.language_fr)
        }
        if (language == "ara") {
            return context.getString(R.string.audio_ara)
        }
        if (language == "ita") {
            return context.getString(R.string.audio_ita)
        }
        if (language == "dut") {
            return context.getString(R.string.audio_dut)
        }
        if (language == "ger") {
            return context.getString(R.string.audio_ger)
        }
        if (language == "heb") {
            return context.getString(R.string.audio_heb)
        }
        if (language == "jpn") {
            return context.getString(R.string.audio_jpn)
        }
        // Input equal to the language_null text is returned as that text, and any other unmatched
        // code gets audio_default.
        return if (language == context.getString(R.string.language_null)) {
            context.getString(R.string.language_null)
        } else context.getString(R.string.audio_default)
    }

    @JvmStatic
    fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB", "PB")
        var index = 0
        var value = size.toDouble()
        // Divides by 1024 while the value exceeds 900, so the unit switches before 1024 is
        // reached, and the index stops at 5 (PB). For example, 1,500,000 becomes 1464.8 and then
        // 1.43, giving "1.4 MB"; 950 gives "0.9 KB".
        while (value > 900 && index < 5) {
            value /= 1024
            index++
        }
        // Keeps at least one integer digit and exactly one decimal place.
        val decimalFormat = DecimalFormat("#####0.0")
        return String.format(Locale.getDefault(), "%s %s", decimalFormat.format(value), units[index])
    }
}
