/*
 * Stateless RxJava error Consumer reused through INSTANCE. It casts each emitted object to
 * Throwable and hands it to MatchScheduleAdapter2.lambda.
 */
package com.live.adapter;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class MatchScheduleAdapter2ErrorConsumer implements Consumer {
    public static final MatchScheduleAdapter2ErrorConsumer INSTANCE = new MatchScheduleAdapter2ErrorConsumer();

    private MatchScheduleAdapter2ErrorConsumer() {
    }

    public final void accept(Object obj) {
        MatchScheduleAdapter2.lambda((Throwable) obj);
    }
}
