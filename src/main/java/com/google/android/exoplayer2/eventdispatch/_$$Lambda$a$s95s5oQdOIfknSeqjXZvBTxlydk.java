/*
 * Stores a b.a_2, a long and an int, and on invoke forwards them in that order, then obj cast to
 * b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$s95s5oQdOIfknSeqjXZvBTxlydk implements m.a_2 {
    public final b.a_2 f$0;
    public final long f$1;
    public final int f$2;

    public _$$Lambda$a$s95s5oQdOIfknSeqjXZvBTxlydk(b.a_2 listener, long j, int i) {
        this.f$0 = listener;
        this.f$1 = j;
        this.f$2 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // Here the long comes before the int.
        a_2._lambda$s95s5oQdOIfknSeqjXZvBTxlydk(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
