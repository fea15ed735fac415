/*
 * Language-tagged audio track whose displayName is looked up once at construction and whose
 * ordering ranks tracks by a configured list of priority languages.
 */
package com.module.bean

import com.common.utils.config.ProductRegistry

data class AudioInfoBean(
    val language: String,
    var audioPlayIndex: Int? = null
) : Comparable<AudioInfoBean> {

    val displayName: String = SubtitleCache.getLanguageName(language)

    override fun compareTo(other: AudioInfoBean): Int {
        if (this.language == other.language) {
            return 0
        }
        // The earliest listed language wins: with the list [a, b], a sorts before b, and two
        // unlisted languages compare equal.
        val priorityLanguages = ProductRegistry.getInstance().getPriorityLanguages()
        priorityLanguages.forEach {
            when {
                this.language == it -> return -1
                other.language == it -> return 1
            }
        }
        return 0
    }
}
