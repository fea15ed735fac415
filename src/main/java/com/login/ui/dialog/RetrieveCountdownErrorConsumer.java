/*
 * Stateless shared Consumer that routes a stream error to PhoneRetrievePwdDialog.onCountdownError.
 * Because the Consumer is raw, a non-Throwable argument throws ClassCastException at the cast.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Consumer;

public final class RetrieveCountdownErrorConsumer implements Consumer {
    public static final RetrieveCountdownErrorConsumer INSTANCE = new RetrieveCountdownErrorConsumer();

    private RetrieveCountdownErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        PhoneRetrievePwdDialog.onCountdownError((Throwable) obj);
    }
}
