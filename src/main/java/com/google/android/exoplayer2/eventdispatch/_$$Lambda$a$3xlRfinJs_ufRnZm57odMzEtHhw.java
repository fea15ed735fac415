/*
 * Captures a b.a_2, a source n and a source q, then on each invoke(obj) hands all three, plus obj
 * cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.n;
import com.google.android.exoplayer2.source.q;

/* compiled from: lambda */
public final class _$$Lambda$a$3xlRfinJs_ufRnZm57odMzEtHhw implements m.a_2 {
    public final b.a_2 f$0;
    public final n f$1;
    public final q f$2;

    public _$$Lambda$a$3xlRfinJs_ufRnZm57odMzEtHhw(b.a_2 listener, n sourceInfo, q sourceData) {
        this.f$0 = listener;
        this.f$1 = sourceInfo;
        this.f$2 = sourceData;
    }

    @Override
    public final void invoke(Object obj) {
        // The fields go out in construction order f$0, f$1, f$2, and an argument of any type other
        // than b throws ClassCastException.
        a_2._lambda$3xlRfinJs_ufRnZm57odMzEtHhw(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
