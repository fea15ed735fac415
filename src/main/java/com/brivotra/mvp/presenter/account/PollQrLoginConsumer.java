/*
 * Consumer for polling ticks that passes each Long emission, with the captured presenter and
 * token, to QrCodePresenter.lambda$startPolling$3.
 */
package com.brivotra.mvp.presenter.account;

import io.reactivex.functions.Consumer;

public final class PollQrLoginConsumer implements Consumer {
    public final QrCodePresenter presenter;
    /**
     * Captured once, so every tick of this subscription uses the same token.
     */
    public final String token;

    public PollQrLoginConsumer(QrCodePresenter qrCodePresenter, String str) {
        this.presenter = qrCodePresenter;
        this.token = str;
    }

    @Override
    public final void accept(Object obj) {
        QrCodePresenter.lambda$startPolling$3(this.presenter, this.token, (Long) obj);
    }
}
