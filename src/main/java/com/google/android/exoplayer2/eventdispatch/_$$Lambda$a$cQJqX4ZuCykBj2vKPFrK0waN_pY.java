/*
 * Captures a b.a_2, a source n and a source q, and on every invoke hands them in that order, plus
 * obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.n;
import com.google.android.exoplayer2.source.q;

/* compiled from: lambda */
public final class _$$Lambda$a$cQJqX4ZuCykBj2vKPFrK0waN_pY implements m.a_2 {
    public final b.a_2 f$0;
    public final n f$1;
    public final q f$2;

    public _$$Lambda$a$cQJqX4ZuCykBj2vKPFrK0waN_pY(b.a_2 listener, n sourceInfo, q sourceData) {
        this.f$0 = listener;
        this.f$1 = sourceInfo;
        this.f$2 = sourceData;
    }

    @Override
    public final void invoke(Object obj) {
        // ClassCastException follows if obj is not a b, and the three stored references are never
        // replaced.
        a_2._lambda$cQJqX4ZuCykBj2vKPFrK0waN_pY(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
