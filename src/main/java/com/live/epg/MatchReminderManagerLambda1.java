/*
 * Serves as the subscribe step of an RxJava Observable: each subscription passes its emitter
 * straight to a static MatchReminderManager method.
 */
package com.live.epg;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class MatchReminderManagerLambda1 implements ObservableOnSubscribe {
    /**
     * Stateless, so a single shared instance is reused for every subscription.
     */
    public static final MatchReminderManagerLambda1 INSTANCE = new MatchReminderManagerLambda1();

    private MatchReminderManagerLambda1() {
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        MatchReminderManager._lambda$8gvImxD0fwB5Vsqt2aKfJ5uU88E(observableEmitter);
    }
}
