/*
 * Stateless shared Consumer that passes stream errors to RetrievePasswordDialog.ignoreError.
 * Because the Consumer is raw, a non-Throwable argument fails the cast.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Consumer;

public final class RetrieveIgnoreErrorConsumer implements Consumer {
    public static final RetrieveIgnoreErrorConsumer INSTANCE = new RetrieveIgnoreErrorConsumer();

    private RetrieveIgnoreErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        RetrievePasswordDialog.ignoreError((Throwable) obj);
    }
}
