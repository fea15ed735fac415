package com.download.manager

/** The download engine under the name the storage code uses (folder, task list, restore). */
typealias DownloadManager = com.download.download.DownloadManager
