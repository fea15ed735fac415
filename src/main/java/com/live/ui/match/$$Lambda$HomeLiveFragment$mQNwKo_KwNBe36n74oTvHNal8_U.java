/*
 * Body of an RxJava Observable: on each subscription the emitter goes to a static HomeLiveFragment
 * method with the captured fragment, and that method decides which items, errors or completion the
 * subscriber receives.
 */
package com.live.ui.match;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$mQNwKo_KwNBe36n74oTvHNal8_U implements ObservableOnSubscribe {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$mQNwKo_KwNBe36n74oTvHNal8_U(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        HomeLiveFragment._lambda$mQNwKo_KwNBe36n74oTvHNal8_U(this.f$0, observableEmitter);
    }
}
