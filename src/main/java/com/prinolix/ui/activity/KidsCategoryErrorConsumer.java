/*
 * Shared, stateless error callback that casts the incoming object to Throwable and hands it to the
 * static handleLoadError, which receives no activity reference.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

public final class KidsCategoryErrorConsumer implements Consumer {
    public static final KidsCategoryErrorConsumer INSTANCE = new KidsCategoryErrorConsumer();

    private KidsCategoryErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        KidsCategoryActivity.handleLoadError((Throwable) obj);
    }
}
