/*
 * Consumer that delivers each Bitmap emission, together with the captured QrCodePresenter, to
 * QrCodePresenter.lambda$loadSessionAndQr$1.
 */
package com.brivotra.mvp.presenter.account;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class ShowQrBitmapConsumer implements Consumer {
    public final QrCodePresenter presenter;

    public ShowQrBitmapConsumer(QrCodePresenter qrCodePresenter) {
        this.presenter = qrCodePresenter;
    }

    @Override
    public final void accept(Object obj) {
        // An item that is not a Bitmap fails this cast with ClassCastException.
        QrCodePresenter.lambda$loadSessionAndQr$1(this.presenter, (Bitmap) obj);
    }
}
