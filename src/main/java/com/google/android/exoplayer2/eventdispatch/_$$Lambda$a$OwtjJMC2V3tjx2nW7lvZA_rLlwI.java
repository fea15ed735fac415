/*
 * Stores a b.a_2, an int and a long, and on invoke relays them in that order, then obj cast to b,
 * to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$OwtjJMC2V3tjx2nW7lvZA_rLlwI implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;
    public final long f$2;

    public _$$Lambda$a$OwtjJMC2V3tjx2nW7lvZA_rLlwI(b.a_2 listener, int i, long j) {
        this.f$0 = listener;
        this.f$1 = i;
        this.f$2 = j;
    }

    @Override
    public final void invoke(Object obj) {
        // f$1 is the int and f$2 the long.
        a_2._lambda$OwtjJMC2V3tjx2nW7lvZA_rLlwI(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
