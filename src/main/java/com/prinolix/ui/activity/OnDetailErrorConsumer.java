/*
 * Stateless shared Consumer that forwards each Throwable to the static
 * ActorDetailsActivity.onDetailError; its private constructor keeps INSTANCE the only instance.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

public final class OnDetailErrorConsumer implements Consumer {
    public static final OnDetailErrorConsumer INSTANCE = new OnDetailErrorConsumer();

    private OnDetailErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ActorDetailsActivity.onDetailError((Throwable) obj);
    }
}
