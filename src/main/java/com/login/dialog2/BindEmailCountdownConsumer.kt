/*
 * Sends each countdown tick, with the shared IntRef, to BindEmailDialog.updateCountdown; a null
 * tick throws.
 */
package com.login.dialog2

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class BindEmailCountdownConsumer(
    private val dialog: BindEmailDialog,
    private val i: Ref.IntRef
) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        BindEmailDialog.updateCountdown(dialog, i, aLong!!)
    }
}
