/*
 * Sends each countdown tick, with the shared IntRef, to BindPhoneDialog.onCountdownTick; a null
 * tick throws.
 */
package com.login.dialog2

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class BindPhoneCountdownConsumer(
    private val dialog: BindPhoneDialog,
    private val i: Ref.IntRef
) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        BindPhoneDialog.onCountdownTick(dialog, i, aLong!!)
    }
}
