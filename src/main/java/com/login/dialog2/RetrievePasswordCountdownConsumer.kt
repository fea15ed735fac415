/*
 * Sends each countdown tick, with the shared IntRef, to RetrievePasswordDialog.updateCountdown; a
 * null tick throws.
 */
package com.login.dialog2

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class RetrievePasswordCountdownConsumer(
    private val dialog: RetrievePasswordDialog,
    private val i: Ref.IntRef
) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        RetrievePasswordDialog.updateCountdown(dialog, i, aLong!!)
    }
}
