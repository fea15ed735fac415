/*
 * RxJava Function that hands each String item, together with the captured QrCodePresenter, to the
 * static QrCodePresenter.lambda$loadSessionAndQr$0 and returns what it yields.
 */
package com.brivotra.mvp.presenter.account;

import io.reactivex.functions.Function;

public final class CreateQrBitmapFunction implements Function {
    public final QrCodePresenter presenter;

    public CreateQrBitmapFunction(QrCodePresenter qrCodePresenter) {
        this.presenter = qrCodePresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return QrCodePresenter.lambda$loadSessionAndQr$0(this.presenter, (String) obj);
    }
}
