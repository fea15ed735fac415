/*
 * Implements m.b with one shared INSTANCE that holds no state, and invoke casts obj to b and
 * eventData to b.b_2 and hands both to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.l_p.r;

/* compiled from: lambda */
public final class _$$Lambda$a$VUMOaUz2obN31fF5F9ofOnAsQgI implements m.b {
    public static final _$$Lambda$a$VUMOaUz2obN31fF5F9ofOnAsQgI INSTANCE = new _$$Lambda$a$VUMOaUz2obN31fF5F9ofOnAsQgI();

    private _$$Lambda$a$VUMOaUz2obN31fF5F9ofOnAsQgI() {
    }

    @Override
    public final void invoke(Object obj, r eventData) {
        // Either cast throws ClassCastException if its argument has another runtime type.
        a_2._lambda$VUMOaUz2obN31fF5F9ofOnAsQgI((b) obj, (b.b_2) eventData);
    }
}
