/*
 * Adapts a no-argument static MatchReminderManager method to RxJava's Action interface.
 */
package com.live.epg;

import io.reactivex.functions.Action;

public final class MatchReminderManagerLambda2 implements Action {
    /**
     * Stateless, so one shared instance is reused.
     */
    public static final MatchReminderManagerLambda2 INSTANCE = new MatchReminderManagerLambda2();

    private MatchReminderManagerLambda2() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        MatchReminderManager._lambda$HZDfe5gJlRFeNVKwaUqhCLEgbw4();
    }
}
