/*
 * Stateless shared Consumer that passes stream errors to BindEmailDialog.handleError. Because the
 * Consumer is raw, a non-Throwable argument throws ClassCastException at the cast.
 */
package com.login.ui.dialog;

import io.reactivex.functions.Consumer;

public final class EmailHandleErrorConsumer implements Consumer {
    public static final EmailHandleErrorConsumer INSTANCE = new EmailHandleErrorConsumer();

    private EmailHandleErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        BindEmailDialog.handleError((Throwable) obj);
    }
}
