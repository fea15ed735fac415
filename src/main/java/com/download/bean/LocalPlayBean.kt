/*
 * A local playable item with its name, path and size text, plus an optional DownloadTask.
 */
package com.download.bean

import com.download.task.DownloadTask

data class LocalPlayBean(

    var name: String,
    var path: String,
    var size: String,
    var downloadTask: DownloadTask?
)
