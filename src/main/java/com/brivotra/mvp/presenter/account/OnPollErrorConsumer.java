/*
 * Stateless Consumer that casts each polling error to Throwable and passes it to
 * QrCodePresenter.lambda$startPolling$6.
 */
package com.brivotra.mvp.presenter.account;

import io.reactivex.functions.Consumer;

public final class OnPollErrorConsumer implements Consumer {
    /**
     * One shared instance is enough because nothing is captured.
     */
    public static final OnPollErrorConsumer INSTANCE = new OnPollErrorConsumer();

    private OnPollErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        QrCodePresenter.lambda$startPolling$6((Throwable) obj);
    }
}
