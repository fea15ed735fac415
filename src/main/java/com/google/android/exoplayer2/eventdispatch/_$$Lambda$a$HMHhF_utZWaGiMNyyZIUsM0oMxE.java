/*
 * Pairs a b.a_2 with a boolean and relays both, followed by the invoke argument cast to b, to a
 * static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$HMHhF_utZWaGiMNyyZIUsM0oMxE implements m.a_2 {
    public final b.a_2 f$0;
    public final boolean f$1;

    public _$$Lambda$a$HMHhF_utZWaGiMNyyZIUsM0oMxE(b.a_2 listener, boolean z) {
        this.f$0 = listener;
        this.f$1 = z;
    }

    @Override
    public final void invoke(Object obj) {
        // The boolean was fixed at construction and does not change between calls.
        a_2._lambda$HMHhF_utZWaGiMNyyZIUsM0oMxE(this.f$0, this.f$1, (b) obj);
    }
}
