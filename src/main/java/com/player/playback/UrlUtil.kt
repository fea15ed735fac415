package com.player.playback

import android.text.TextUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * - Query parameter extraction
 * - Host/URL parsing helpers
 */
class UrlUtil private constructor() {

    private val TAG: String = javaClass.simpleName

    companion object {
        private val instanceLazy = lazy { UrlUtil() }
        @JvmStatic
        fun getInstance(): UrlUtil = instanceLazy.value
    }

    /**
     * @param url the full URL string
     * @param field the query parameter name, e.g. "token"
     * @return value of the query parameter or empty string if not found
     */
    fun getQueryParam(url: String, field: String): String {
        return try {
            // Takes the first occurrence of field that is a whole parameter name in url; '=' and '&'
            // are searched from there. Example: "p?token=abc&x=1" with "token" gives "abc".
            var start = url.indexOf(field, startIndex = 0, ignoreCase = false)
            while (start > 0 && !isParamAt(url, field, start)) {
                start = url.indexOf(field, start + 1, ignoreCase = false)
            }
            if (start == -1) return ""

            val equals = url.indexOf("=", start, ignoreCase = false)
            val amp    = url.indexOf("&", start, ignoreCase = false)
            if (equals == -1) return ""

            // No later '&' means the value runs to the end; '&' before '=' makes substring throw,
            // which returns "".
            if (amp  == -1) url.substring(equals + 1)
            else              url.substring(equals + 1, amp)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns the host part of [url]; if it can't be extracted, returns [url]
     * when [returnUrl] is true, otherwise an empty string.
     */
    fun getHost(url: String, returnUrl: Boolean): String {
        return try {
            if (TextUtils.isEmpty(url) || !url.contains("//") || !url.contains("/")) {
                return if (returnUrl) url else ""
            }
            val idx = url.indexOf("//", startIndex = 0, ignoreCase = false) + 2
            // find the 3rd “/” scheme://host/ → host ends there
            val sIdx = findNthIndex(url, "/", 3)
            if (sIdx == -1) url.substring(idx) else url.substring(idx, sIdx)
        } catch (e: Exception) {
            if (returnUrl) url else ""
        }
    }

    private fun isParamAt(url: String, field: String, start: Int): Boolean {
        val before = url[start - 1]
        if (before != '?' && before != '&') return false
        return field.endsWith("=") || url.startsWith("=", start + field.length)
    }

    private fun findNthIndex(url: String, pattern: String, num: Int?): Int {
        val m: Matcher = Pattern.compile(pattern).matcher(url)
        var count = 0
        while (m.find()) {
            count++
            if (num != null && count == num) return m.start()
        }
        return -1
    }
}
