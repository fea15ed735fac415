/*
 * Error Consumer that passes each Throwable, with the captured InviteQrCodeDialog, to
 * InviteQrCodeDialog.lambda$loadQrCode$2.
 */
package com.brivotra.ui.dialog;

import io.reactivex.functions.Consumer;

public final class QrErrorConsumer implements Consumer {
    /**
     * Kept for the consumer's lifetime, so the dialog stays reachable while a subscription holds
     * this consumer.
     */
    public final InviteQrCodeDialog dialog;

    public QrErrorConsumer(InviteQrCodeDialog inviteQrCodeDialog) {
        this.dialog = inviteQrCodeDialog;
    }

    @Override
    public final void accept(Object obj) {
        InviteQrCodeDialog.lambda$loadQrCode$2(this.dialog, (Throwable) obj);
    }
}
