/*
 * Holds one host's combined ping outcome: the success rate, optional min, max and average times in
 * milliseconds, a message and the host name.
 */
package com.module.util

data class OneUrlTotalPingResult(
    val rateOfSuccess: Double,
    val minTimeMs: Double?,
    val maxTimeMs: Double?,
    val avgTimeMs: Double?,
    val msg: String,
    val pingHost: String
)
{
    override fun toString(): String {
        return "OneUrlTotalPingResult(rateOfSuccess=$rateOfSuccess, minTimeMs=$minTimeMs, maxTimeMs=$maxTimeMs, avgTimeMs=$avgTimeMs, msg=$msg, pingHost=$pingHost)"
    }
}
