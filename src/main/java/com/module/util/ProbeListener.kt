package com.module.util

/** HttpPingRunner's result: whether the hosts answered, which probe it was, the average time in ms. */
interface ProbeListener {
    fun onResult(isSuccess: Boolean, lastResult: Boolean, averageRtt: Int = 0)
}
