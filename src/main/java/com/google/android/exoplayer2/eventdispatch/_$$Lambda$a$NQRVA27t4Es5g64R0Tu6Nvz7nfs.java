/*
 * Holds a b.a_2, a source n, a source q, an IOException and a boolean, and on each invoke(obj)
 * forwards all five in field order, then obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.n;
import com.google.android.exoplayer2.source.q;

import java.io.IOException;

/* compiled from: lambda */
public final class _$$Lambda$a$NQRVA27t4Es5g64R0Tu6Nvz7nfs implements m.a_2 {
    public final b.a_2 f$0;
    public final n f$1;
    public final q f$2;
    public final IOException f$3;
    public final boolean f$4;

    /**
     * The arguments land in f$0 to f$4 in the order given, and the IOException is stored, not
     * thrown.
     */
    public _$$Lambda$a$NQRVA27t4Es5g64R0Tu6Nvz7nfs(b.a_2 listener, n sourceInfo, q sourceData, IOException error, boolean z) {
        this.f$0 = listener;
        this.f$1 = sourceInfo;
        this.f$2 = sourceData;
        this.f$3 = error;
        this.f$4 = z;
    }

    @Override
    public final void invoke(Object obj) {
        // ClassCastException follows if obj is not a b.
        a_2._lambda$NQRVA27t4Es5g64R0Tu6Nvz7nfs(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, (b) obj);
    }
}
