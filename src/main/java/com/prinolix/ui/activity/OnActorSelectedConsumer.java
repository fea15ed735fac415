/*
 * Consumer bound to an ActorDetailsActivity that casts each received value to Integer and hands it
 * to onActorSelected.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

public final class OnActorSelectedConsumer implements Consumer {
    public final ActorDetailsActivity activity;

    public OnActorSelectedConsumer(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void accept(Object obj) {
        // A null value passes this cast unchanged, and a value of any other type throws
        // ClassCastException.
        ActorDetailsActivity.onActorSelected(activity, (Integer) obj);
    }
}
