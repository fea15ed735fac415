/*
 * Holds a b.a_2 and an Exception and forwards both, with obj cast to b, to a static method of a_2
 * on each invoke.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$GAA3ZZRKjsvPhf3R33fospDXoWg implements m.a_2 {
    public final b.a_2 f$0;
    public final Exception f$1;

    public _$$Lambda$a$GAA3ZZRKjsvPhf3R33fospDXoWg(b.a_2 listener, Exception exc) {
        this.f$0 = listener;
        this.f$1 = exc;
    }

    @Override
    public final void invoke(Object obj) {
        // The exception object itself is passed on, not thrown here.
        a_2._lambda$GAA3ZZRKjsvPhf3R33fospDXoWg(this.f$0, this.f$1, (b) obj);
    }
}
