package com.download.db

import com.lzy.okgo.model.Progress

/** Download settings: where the task database lives, and the filters the two lists use. */
object DownloadConfig {
    private var databasePath: String? = null

    @JvmStatic
    fun getInstance(): DownloadConfig = this

    /** StreamVault/info.db on the current storage device; each device keeps its own tasks. */
    @JvmStatic
    fun setDatabasePath(path: String) {
        databasePath = path
    }

    @JvmStatic
    fun getDatabasePath(): String? = databasePath

    /** Picks the tasks of the downloading list: every task not yet finished. */
    val m3u8Filter: (Progress) -> Boolean = { it.status != Progress.FINISH }

    /** Picks the finished tasks. */
    val urlFilter: (Progress) -> Boolean = { it.status == Progress.FINISH }
}
