/*
 * Holds a b.a_2, an int and two longs and, on invoke(obj), forwards them in field order followed
 * by obj cast to b to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$_CYFibwg30HW_E0rt4pGvUk9Goo implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;
    public final long f$2;
    public final long f$3;

    /**
     * The constructor stores i, j and j2 into f$1, f$2 and f$3, so callers must keep the two longs
     * in the right order.
     */
    public _$$Lambda$a$_CYFibwg30HW_E0rt4pGvUk9Goo(b.a_2 listener, int i, long j, long j2) {
        this.f$0 = listener;
        this.f$1 = i;
        this.f$2 = j;
        this.f$3 = j2;
    }

    @Override
    public final void invoke(Object obj) {
        a_2._lambda$_CYFibwg30HW_E0rt4pGvUk9Goo(this.f$0, this.f$1, this.f$2, this.f$3, (b) obj);
    }
}
