package com.module.bean

/** A VOD name split into the title and its season number ("" when none). */
data class ParsedName(val name: String, val season: String) {
    val title: String get() = name
    val seriesName: String get() = name
    val showName: String get() = name
}
