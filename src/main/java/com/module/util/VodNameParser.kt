/*
 * Splits a video name into a title and a season number. Four patterns are tried in order, and only
 * the first one found anywhere in the name is used. The matched text is removed from the title
 * only when the name ends with it. The first run of up to three digits in the match then becomes
 * the season.
 */
package com.module.util

import com.common.utils.log.LogUtil
import com.module.bean.ParsedName
import java.util.regex.Matcher
import java.util.regex.Pattern

class VodNameParser {
    private val seasonPattern = "S[0-9]{1,3}"
    /**
     * The unescaped dot matches any single character, so both "Temp.2" and "Temp 2" match.
     */
    private val tempPattern = "Temp.[0-9]{1,3}"
    /**
     * Catches forms such as "Temp. 3", where the dot and a space come before the digits.
     */
    private val tempSpacePattern = "Temp.\\s[0-9]{1,3}"
    private val episodePattern = "T[0-9]{1,3}"

    fun parseVodName(name: String): ParsedName {
        var season = ""
        var vodTitle = name

        val seasonMatcher: Matcher = Pattern.compile(this.seasonPattern).matcher(name)
        val tempMatcher: Matcher = Pattern.compile(this.tempPattern).matcher(name)
        val tempSpaceMatcher: Matcher = Pattern.compile(this.tempSpacePattern).matcher(name)
        val episodeMatcher = Pattern.compile(this.episodePattern).matcher(name)
        // For example, "Show S02" matches "S02", ends with it, and gives title "Show " (the space
        // is kept) and season "02". "S02 Show" also gives season "02", but the title stays
        // unchanged. Matching is case-sensitive.
        if (seasonMatcher.find()) {
            season = seasonMatcher.group(0).toString()
            if (name.endsWith(season, ignoreCase = false)) {
                vodTitle = name.substring(0, name.length - season.length)
            }
        }else if (tempMatcher.find()) {
            season = tempMatcher.group(0).toString()
            if (name.endsWith(season, ignoreCase = false)) {
                vodTitle = name.substring(0, name.length - season.length)
            }
        }else if (tempSpaceMatcher.find()) {
            season = tempSpaceMatcher.group(0).toString()
            if (name.endsWith(season, ignoreCase = false)) {
                vodTitle = name.substring(0, name.length - season.length)
            }
        } else if (episodeMatcher.find()) {
            season = episodeMatcher.group(0).toString()
            if (name.endsWith(season, ignoreCase = false)) {
                vodTitle = name.substring(0, name.length - season.length)
            }
        }
        // When no pattern matched, season stays "" and the title is the full name.
        val digitsMatcher: Matcher = Pattern.compile("[0-9]{1,3}").matcher(season)
        if (digitsMatcher.find()) {
            season = digitsMatcher.group(0).toString()
        }
        LogUtil.debug("VodNameUtil", "name:$name -- season=$season")
        return ParsedName(vodTitle, season)
    }
}
