/*
 * Sends each countdown tick, with the shared IntRef, to SmsLoginDialog.onCountdownTick; a null
 * tick throws.
 */
package com.login.dialog2

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class SmsLoginCountdownConsumer(
    private val dialog: SmsLoginDialog,
    private val i: Ref.IntRef
) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        SmsLoginDialog.onCountdownTick(dialog, i, aLong!!)
    }
}
