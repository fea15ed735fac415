/*
 * Stateless Function that casts each item to String and returns InviteQrCodeDialog.lambda$null$0
 * applied to it.
 */
package com.brivotra.ui.dialog;

import io.reactivex.functions.Function;

public final class CreateQrBitmapFunction implements Function {
    /**
     * A single shared instance is enough because nothing is captured.
     */
    public static final CreateQrBitmapFunction INSTANCE = new CreateQrBitmapFunction();

    private CreateQrBitmapFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return InviteQrCodeDialog.lambda$null$0((String) obj);
    }
}
