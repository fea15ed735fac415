/*
 * Stateless shared Consumer that sends stream errors to BindPhoneDialog.ignoreError. Because the
 * Consumer is raw, a non-Throwable argument fails the cast.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Consumer;

public final class PhoneIgnoreErrorConsumer implements Consumer {
    public static final PhoneIgnoreErrorConsumer INSTANCE = new PhoneIgnoreErrorConsumer();

    private PhoneIgnoreErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        BindPhoneDialog.ignoreError((Throwable) obj);
    }
}
