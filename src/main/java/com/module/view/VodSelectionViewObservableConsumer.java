/*
 * A shared, stateless Consumer that casts each received object to an RxJava Observable and hands
 * it to VodSelectionView.acceptObservable.
 */
package com.module.view;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class VodSelectionViewObservableConsumer implements Consumer {
    public static final VodSelectionViewObservableConsumer INSTANCE = new VodSelectionViewObservableConsumer();

    private VodSelectionViewObservableConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        VodSelectionView.acceptObservable((Observable) obj);
    }
}
