/*
 * Describes one playback source with its code, CDN channel, quality and format.
 */
package com.rentarex.result

/**
 * Every field except license is nullable.
 */
data class LiveAddress (
    /**
     * 播放地址
     */
    var playCode: String?,
    /**
     * cdn渠道信息
     */
    var cdnType: String?,
    /**
     * 清晰度
     */
    var quality: String?,
    var license: String,
    /**
     * 音视频格式
     */
    var AVFormat: String?
)
