/*
 * Consumer that passes each Bitmap emission and the captured InviteQrCodeDialog to
 * InviteQrCodeDialog.lambda$loadQrCode$1.
 */
package com.brivotra.ui.dialog;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class QrLoadedConsumer implements Consumer {
    public final InviteQrCodeDialog dialog;

    public QrLoadedConsumer(InviteQrCodeDialog inviteQrCodeDialog) {
        this.dialog = inviteQrCodeDialog;
    }

    @Override
    public final void accept(Object obj) {
        // An item that is not a Bitmap fails this cast with ClassCastException.
        InviteQrCodeDialog.lambda$loadQrCode$1(this.dialog, (Bitmap) obj);
    }
}
