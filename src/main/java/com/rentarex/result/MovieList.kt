package com.rentarex.result

import java.io.Serializable

/**
 * Every field may be null; Java serialization also needs LicenseData and the list to be
 * Serializable.
 */
data class MovieList(
    var contentId: String?, //内容id
    var terminalType: String?, //终端类型
    var type: String?,
    var audioType: String?, //	音频类型
    var videoType: String?, //	视频类型
    var screenFormat: String?, //	屏幕分辨率
    var encodeFormat: String?, //	编码格式
    var videoFormat: String?,  //	视频格式
    var bitRateType: String?, //	码率类型
    var quality: String?, //	清晰度
    var audioInfo: String?, //	音频信息
    var licenseList: List<LicenseData>?,
) : Serializable
