/*
 * An Rx Consumer that casts each item to Boolean and passes it to HttpPingRunner.onProbeResult
 * with its runner, threshold, consumed holder and flag. A non-Boolean item throws
 * ClassCastException.
 */
package com.module.util

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ProbeResultConsumer(
    val runner: HttpPingRunner,
    val threshold: Float,
    val consumed: Ref.BooleanRef,
    val flag: Boolean
): Consumer<Any> {
    override fun accept(result: Any) {
        HttpPingRunner.onProbeResult(runner, threshold, consumed, flag, result as Boolean)
    }
}
