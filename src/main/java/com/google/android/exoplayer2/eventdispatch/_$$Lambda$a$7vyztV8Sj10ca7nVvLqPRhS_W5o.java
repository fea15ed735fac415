/*
 * Captures a b.a_2 and a raw List and hands both, with obj cast to b, to a static a_2 method on
 * each invoke.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

import java.util.List;

/* compiled from: lambda */
public final class _$$Lambda$a$7vyztV8Sj10ca7nVvLqPRhS_W5o implements m.a_2 {
    public final b.a_2 f$0;
    public final List f$1;

    public _$$Lambda$a$7vyztV8Sj10ca7nVvLqPRhS_W5o(b.a_2 listener, List list) {
        this.f$0 = listener;
        this.f$1 = list;
    }

    @Override
    public final void invoke(Object obj) {
        // Only the list reference is stored, so changes made to that list after construction show
        // up here.
        a_2._lambda$7vyztV8Sj10ca7nVvLqPRhS_W5o(this.f$0, this.f$1, (b) obj);
    }
}
