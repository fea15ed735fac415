/*
 * Declares a QR presenter that requests a token, and a view that shows loading, a bitmap or an
 * error, hides the code and returns its text.
 */
package com.brivotra.account.contract;

import android.graphics.Bitmap;

import com.module.basemvp.callback.BaseView;

public final class QrCodeContract {
    public interface QrCodePresenter extends BaseView {

        void getQrToken(boolean accountType);

        // Calls getQrToken with false in place of the argument when bit 0 of the mask is set
        final class DefaultArgs {
            /**
             * Only bit 0 is tested, so mask 2 passes accountType through while mask 3 gives false;
             * a non-null handler throws before the presenter is called.
             */
            public static void getQrToken(QrCodePresenter presenter, boolean accountType, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getQrToken");
                }
                presenter.getQrToken((mask & 1) != 0 ? false : accountType);
            }
        }
    }

    public interface QrCodeView {

        void showQrLoading();

        void showQrCode(Bitmap qrCode);

        void showQrError(String message);

        void hideQrCode();

        String getQrCodeText();
    }
}
