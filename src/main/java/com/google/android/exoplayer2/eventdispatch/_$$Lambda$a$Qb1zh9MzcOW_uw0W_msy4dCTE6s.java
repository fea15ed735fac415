/*
 * Pairs a b.a_2 with a source q and hands both, followed by obj cast to b, to a static method of
 * a_2 each time invoke runs.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.q;

/* compiled from: lambda */
public final class _$$Lambda$a$Qb1zh9MzcOW_uw0W_msy4dCTE6s implements m.a_2 {
    public final b.a_2 f$0;
    public final q f$1;

    public _$$Lambda$a$Qb1zh9MzcOW_uw0W_msy4dCTE6s(b.a_2 listener, q sourceData) {
        this.f$0 = listener;
        this.f$1 = sourceData;
    }

    @Override
    public final void invoke(Object obj) {
        // A non-b argument throws ClassCastException.
        a_2._lambda$Qb1zh9MzcOW_uw0W_msy4dCTE6s(this.f$0, this.f$1, (b) obj);
    }
}
