/*
 * A serializable record of one downloaded program, holding its names, its file location, a
 * timestamp and its source parameters.
 */
package com.download.bean

import java.io.Serializable

data class DownloadModel(

    var name: String,//节目名称
    var contentId: String,
    var seriesContentId: String?,//连续剧专辑id
    var tag: String,//类型
    var fileName: String,
    var filePath: String,
    var timeStamp: Long,//时间戳
    var media_code: String,
    var params: List<DownloadParams>,

    ): Serializable
