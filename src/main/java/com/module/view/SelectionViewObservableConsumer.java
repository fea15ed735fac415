/*
 * A shared, stateless Consumer that casts each received object to an RxJava Observable and hands
 * it to SelectionView.acceptObservable.
 */
package com.module.view;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class SelectionViewObservableConsumer implements Consumer {
    public static final SelectionViewObservableConsumer INSTANCE = new SelectionViewObservableConsumer();

    private SelectionViewObservableConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SelectionView.acceptObservable((Observable) obj);
    }
}
