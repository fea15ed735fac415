/*
 * Shared stateless consumer that passes each string an RxJava stream emits to
 * HomePresenter.onKeyStored.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class HomeOnKeyStoredConsumer implements Consumer<String> {
    public static final HomeOnKeyStoredConsumer INSTANCE = new HomeOnKeyStoredConsumer();

    private HomeOnKeyStoredConsumer() {
    }

    @Override
    public final void accept(String str) {
        HomePresenter.onKeyStored(str);
    }
}
