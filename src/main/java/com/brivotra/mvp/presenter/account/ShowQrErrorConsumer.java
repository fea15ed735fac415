/*
 * Error Consumer that passes each Throwable, with the captured QrCodePresenter, to
 * QrCodePresenter.lambda$loadSessionAndQr$2.
 */
package com.brivotra.mvp.presenter.account;

import io.reactivex.functions.Consumer;

public final class ShowQrErrorConsumer implements Consumer {
    /**
     * Set once in the constructor and passed on every accept call.
     */
    public final QrCodePresenter presenter;

    public ShowQrErrorConsumer(QrCodePresenter qrCodePresenter) {
        this.presenter = qrCodePresenter;
    }

    @Override
    public final void accept(Object obj) {
        QrCodePresenter.lambda$loadSessionAndQr$2(this.presenter, (Throwable) obj);
    }
}
