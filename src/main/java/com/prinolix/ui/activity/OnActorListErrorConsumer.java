/*
 * Single shared Consumer that passes each Throwable to the static
 * ActorDetailsActivity.onActorListError and needs no activity reference.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

public final class OnActorListErrorConsumer implements Consumer {
    public static final OnActorListErrorConsumer INSTANCE = new OnActorListErrorConsumer();

    private OnActorListErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ActorDetailsActivity.onActorListError((Throwable) obj);
    }
}
