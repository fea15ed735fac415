/*
 * ObservableOnSubscribe that holds a string key and a presenter, and on each subscription calls
 * LivePlayPresenter.emitFavorite with key first, then presenter, then the emitter. Because the
 * fields are final, every re-subscription repeats the same call.
 */
package com.live.channel.list.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FavoriteEmitter implements ObservableOnSubscribe {
    public final String key;
    public final LivePlayPresenter livePlayPresenter;

    public FavoriteEmitter(String str, LivePlayPresenter livePlayPresenter) {
        this.key = str;
        this.livePlayPresenter = livePlayPresenter;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        LivePlayPresenter.emitFavorite(this.key, this.livePlayPresenter, observableEmitter);
    }
}
