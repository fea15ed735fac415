/*
 * Sends each countdown tick, with the shared IntRef, to
 * PhoneRetrievePwdDialog.updateCountdownText; a null tick throws.
 */
package com.login.dialog2

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class PhoneRetrievePwdCountdownConsumer(
    private val dialog: PhoneRetrievePwdDialog,
    private val i: Ref.IntRef
) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        PhoneRetrievePwdDialog.updateCountdownText(dialog, i, aLong!!)
    }
}
