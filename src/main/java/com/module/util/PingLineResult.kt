/*
 * Holds one ping result: HTTP code, message, optional total milliseconds and host.
 */
package com.module.util

data class PingLineResult(val httpCode: String, val msg: String, val totalMs: Double?, val host: String) {
    override fun toString(): String {
        return "PingResult(http_code=$httpCode, msg=$msg, total_ms=$totalMs, host=$host)"
    }
}
