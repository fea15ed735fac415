package com.norvanex.task

/**
 * Timing of the event reports. baseRealtime is the elapsedRealtime that TimeClock.serverTime
 * belongs to; while no server time is known, api events are kept with times relative to it.
 */
object ReportConfig {
    /** Events held before a batch is uploaded. */
    const val batchLimit = 50

    @JvmField
    @Volatile
    var baseRealtime: Long = 0

    @Volatile
    private var syncElapsedTime: Long = 0

    @Volatile
    private var timeSyncing = false

    /** Seconds between uploads until the server names its own interval. */
    @JvmStatic
    fun defaultReportClock(): Long = 300

    val cacheEnabled: Boolean get() = TimeClock.serverTime == 0L

    val timeOffset: Long get() = baseRealtime

    @JvmStatic fun getBaseElapsedTime(): Long = baseRealtime

    @JvmStatic
    fun setTimeSyncing(syncing: Boolean) {
        timeSyncing = syncing
    }

    @JvmStatic fun isTimeSyncing(): Boolean = timeSyncing

    @JvmStatic
    fun setSyncElapsedTime(time: Long) {
        syncElapsedTime = time
    }

    @JvmStatic fun getSyncElapsedTime(): Long = syncElapsedTime
}
