package com.download.config

/** The download settings under the package the list presenters import them from. */
typealias DownloadConfig = com.download.db.DownloadConfig
