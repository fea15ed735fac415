/*
 * Acts as an RxJava mapping Function: each ReserveMatch goes to a static MatchReminderManager
 * method whose return value becomes the mapped item.
 */
package com.live.epg;

import com.live.db.ReserveMatch;

import io.reactivex.functions.Function;

public final class MatchReminderManagerLambda4 implements Function {
    public static final MatchReminderManagerLambda4 INSTANCE = new MatchReminderManagerLambda4();

    private MatchReminderManagerLambda4() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A non-ReserveMatch input fails here with ClassCastException.
        return MatchReminderManager._lambda$gpMWNGqQLmxx2zEPLrBuLlDyb1k((ReserveMatch) obj);
    }
}
