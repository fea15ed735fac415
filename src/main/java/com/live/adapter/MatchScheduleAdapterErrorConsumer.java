/*
 * Stateless RxJava error Consumer shared through INSTANCE. It casts each emitted object to
 * Throwable and passes it to MatchScheduleAdapter.lambda.
 */
package com.live.adapter;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class MatchScheduleAdapterErrorConsumer implements Consumer {
    public static final MatchScheduleAdapterErrorConsumer INSTANCE = new MatchScheduleAdapterErrorConsumer();

    private MatchScheduleAdapterErrorConsumer() {
    }

    public final void accept(Object obj) {
        MatchScheduleAdapter.lambda((Throwable) obj);
    }
}
