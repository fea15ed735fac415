/*
 * Adapts an RxJava Consumer so each emitted Long is passed, together with the dialog and the
 * shared countdown ref, to CrStatusChangedDialog.tickCountdown.
 */
package com.module.dialog

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class LongRefConsumer(
    private val dialog: CrStatusChangedDialog,
    private val countdownRef: Ref.LongRef
) : Consumer<Long> {
    override fun accept(value: Long) {
        CrStatusChangedDialog.tickCountdown(dialog, countdownRef, value)
    }
}
