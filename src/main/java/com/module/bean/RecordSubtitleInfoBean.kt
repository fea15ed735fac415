/*
 * Plain holder pairing a subtitle index with a subtitle language.
 */
package com.module.bean

data class RecordSubtitleInfoBean(
    var subtitleIndex: Int,
    var subTitleLanguage: String
)
