/*
 * Carries a b.a_2 and a d, both final, and forwards them with the invoked object, cast to b, to a
 * static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.c_p.d;
import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$45Qv1Ml0l4dZphOrRnmKtg_A8QU implements m.a_2 {
    public final b.a_2 f$0;
    public final d f$1;

    public _$$Lambda$a$45Qv1Ml0l4dZphOrRnmKtg_A8QU(b.a_2 listener, d value) {
        this.f$0 = listener;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj) {
        // The cast throws ClassCastException for a non-b argument.
        a_2._lambda$45Qv1Ml0l4dZphOrRnmKtg_A8QU(this.f$0, this.f$1, (b) obj);
    }
}
