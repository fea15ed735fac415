/*
 * Plain holder pairing a source index and an audio index with an audio string.
 */
package com.module.bean

data class RecordAudioInfoBean(
    var sourceIndex: Int,
    var audio: String,
    var audioIndex: Int
)
