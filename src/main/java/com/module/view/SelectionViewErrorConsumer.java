/*
 * A shared, stateless RxJava Consumer that casts each received object to Throwable and passes it
 * to SelectionView.onError.
 */
package com.module.view;

import io.reactivex.functions.Consumer;

public final class SelectionViewErrorConsumer implements Consumer {
    public static final SelectionViewErrorConsumer INSTANCE = new SelectionViewErrorConsumer();

    private SelectionViewErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SelectionView.onError((Throwable) obj);
    }
}
