/*
 * Sends Throwable values from an RxJava stream to a static MatchReminderManager handler through
 * the Consumer interface.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

public final class MatchReminderManagerLambda3 implements Consumer {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final MatchReminderManagerLambda3 INSTANCE = new MatchReminderManagerLambda3();

    private MatchReminderManagerLambda3() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        MatchReminderManager._lambda$Q6pyUXbjZaFdgs5bQYyP9W7fXnk((Throwable) obj);
    }
}
