package com.norvanex.task

/** The last server time learned (milliseconds); 0 until one is known. */
object TimeClock {
    @JvmField
    val instance: TimeClock = this

    @JvmStatic
    fun getInstance(): TimeClock = this

    @JvmField
    @Volatile
    var serverTime: Long = 0

    @JvmStatic
    fun getServerTime(): Long = serverTime

    @JvmStatic
    fun setServerTime(time: Long) {
        serverTime = time
    }

    @JvmStatic fun now(): Long = serverTime
    @JvmStatic fun currentTime(): Long = serverTime
}
