/*
 * RxJava Function that maps each Long to the result of ActorDetailsActivity.countActorItems for
 * the activity bound at construction, and returns that result unchanged.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Function;

public final class ActorItemCountFunction implements Function {
    public final ActorDetailsActivity activity;

    public ActorItemCountFunction(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final Object apply(Object obj) {
        return ActorDetailsActivity.countActorItems(activity, (Long) obj);
    }
}
