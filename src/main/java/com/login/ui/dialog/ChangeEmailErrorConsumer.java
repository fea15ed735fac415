/*
 * Stateless shared Consumer that routes a stream error to ChangeEmailDialog.onErrorReceived.
 * Because the Consumer is raw, a non-Throwable argument fails the cast with ClassCastException.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Consumer;

public final class ChangeEmailErrorConsumer implements Consumer {
    public static final ChangeEmailErrorConsumer INSTANCE = new ChangeEmailErrorConsumer();

    private ChangeEmailErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ChangeEmailDialog.onErrorReceived((Throwable) obj);
    }
}
