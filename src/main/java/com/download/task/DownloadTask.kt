package com.download.task

/** The same task under the package some callers import it from. */
typealias DownloadTask = com.download.download.DownloadTask
