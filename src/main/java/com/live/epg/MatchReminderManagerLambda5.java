/*
 * Lets RxJava deliver ReserveMatch values to a static MatchReminderManager handler, casting each
 * object before forwarding it.
 */
package com.live.epg;

import com.live.db.ReserveMatch;

import io.reactivex.functions.Consumer;

public final class MatchReminderManagerLambda5 implements Consumer {
    public static final MatchReminderManagerLambda5 INSTANCE = new MatchReminderManagerLambda5();

    private MatchReminderManagerLambda5() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value of any other type fails here with ClassCastException.
        MatchReminderManager._lambda$pWxpDl0mZr87YoQeFJzrVwR_kAU((ReserveMatch) obj);
    }
}
