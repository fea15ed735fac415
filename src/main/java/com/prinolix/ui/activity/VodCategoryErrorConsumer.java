/*
 * Single shared error callback that casts the emitted object to Throwable and passes it to the
 * static VodCategoryActivity.handleLoadError.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

public final class VodCategoryErrorConsumer implements Consumer {
    public static final VodCategoryErrorConsumer INSTANCE = new VodCategoryErrorConsumer();

    private VodCategoryErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        VodCategoryActivity.handleLoadError((Throwable) obj);
    }
}
