/*
 * Consumer that casts each received value to an RxJava Disposable and hands it, together with the
 * bound activity, to ActorDetailsActivity.onSubscribeLoading.
 */
package com.prinolix.ui.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class OnSubscribeLoadingConsumer implements Consumer {
    public final ActorDetailsActivity activity;

    public OnSubscribeLoadingConsumer(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void accept(Object obj) {
        ActorDetailsActivity.onSubscribeLoading(activity, (Disposable) obj);
    }
}
