/*
 * Consumer that casts each received value to Long and passes it, with the bound activity, to
 * ActorDetailsActivity.onDetailLoaded.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Consumer;

public final class OnDetailLoadedConsumer implements Consumer {
    public final ActorDetailsActivity activity;

    public OnDetailLoadedConsumer(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void accept(Object obj) {
        ActorDetailsActivity.onDetailLoaded(activity, (Long) obj);
    }
}
