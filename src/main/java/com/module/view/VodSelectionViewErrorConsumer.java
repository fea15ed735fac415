/*
 * A shared, stateless RxJava Consumer that casts each received object to Throwable and passes it
 * to VodSelectionView.onError.
 */
package com.module.view;

import io.reactivex.functions.Consumer;

public final class VodSelectionViewErrorConsumer implements Consumer {
    public static final VodSelectionViewErrorConsumer INSTANCE = new VodSelectionViewErrorConsumer();

    private VodSelectionViewErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        VodSelectionView.onError((Throwable) obj);
    }
}
