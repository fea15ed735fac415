/*
 * Supplies the subscribe logic for an Observable. On each subscription,
 * LivePlayPresenter.fetchEmitAdJson$lambda30 receives the presenter, the stored string and the
 * emitter through which items, errors or completion reach the subscriber.
 */
package com.live.channel.list;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class LivePlayPresenterEmitter implements ObservableOnSubscribe {
    public final LivePlayPresenter presenter;
    /**
     * This is set once in the constructor, so repeated subscriptions all work from the same
     * string.
     */
    public final String value;

    public LivePlayPresenterEmitter(LivePlayPresenter livePlayPresenter, String str) {
        this.presenter = livePlayPresenter;
        this.value = str;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        LivePlayPresenter.fetchEmitAdJson$lambda30(this.presenter, this.value, observableEmitter);
    }
}
