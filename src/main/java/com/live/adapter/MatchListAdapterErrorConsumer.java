/*
 * Stateless RxJava error Consumer shared through INSTANCE. It casts the emitted object to
 * Throwable and passes it to MatchListAdapter.lambda.
 */
package com.live.adapter;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class MatchListAdapterErrorConsumer implements Consumer {
    public static final MatchListAdapterErrorConsumer INSTANCE = new MatchListAdapterErrorConsumer();

    private MatchListAdapterErrorConsumer() {
    }

    public final void accept(Object obj) {
        MatchListAdapter.lambda((Throwable) obj);
    }
}
