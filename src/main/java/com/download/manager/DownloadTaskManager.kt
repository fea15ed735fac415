package com.download.manager

/** The engine as the player asks it for a task's state: getInstance().get(tag). */
typealias DownloadTaskManager = com.download.download.DownloadManager
