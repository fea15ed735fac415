/*
 * Sends each countdown tick, with the shared IntRef, to ChangeEmailDialog.updateCountdown; a null
 * tick throws.
 */
package com.login.dialog2

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ChangeEmailCountdownConsumer(
    private val dialog: ChangeEmailDialog,
    private val i: Ref.IntRef
) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        ChangeEmailDialog.updateCountdown(dialog, i, aLong!!)
    }
}
