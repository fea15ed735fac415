/*
 * Holds a b.a_2 and a source q fixed at construction, and on invoke(obj) passes both, followed by
 * obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.q;

/* compiled from: lambda */
public final class _$$Lambda$a$18ULP1rzaLSqPq2GecpSBCL5TJw implements m.a_2 {
    public final b.a_2 f$0;
    public final q f$1;

    public _$$Lambda$a$18ULP1rzaLSqPq2GecpSBCL5TJw(b.a_2 listener, q sourceData) {
        this.f$0 = listener;
        this.f$1 = sourceData;
    }

    @Override
    public final void invoke(Object obj) {
        // A non-b argument fails the cast with ClassCastException before a_2 is reached.
        a_2._lambda$18ULP1rzaLSqPq2GecpSBCL5TJw(this.f$0, this.f$1, (b) obj);
    }
}
