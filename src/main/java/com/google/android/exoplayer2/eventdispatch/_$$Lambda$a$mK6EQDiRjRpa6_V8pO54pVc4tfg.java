/*
 * Stores a b.a_2, a source n and a source q, all final, and on invoke passes them in that order,
 * then obj as b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.n;
import com.google.android.exoplayer2.source.q;

/* compiled from: lambda */
public final class _$$Lambda$a$mK6EQDiRjRpa6_V8pO54pVc4tfg implements m.a_2 {
    public final b.a_2 f$0;
    public final n f$1;
    public final q f$2;

    public _$$Lambda$a$mK6EQDiRjRpa6_V8pO54pVc4tfg(b.a_2 listener, n sourceInfo, q sourceData) {
        this.f$0 = listener;
        this.f$1 = sourceInfo;
        this.f$2 = sourceData;
    }

    @Override
    public final void invoke(Object obj) {
        // A non-b obj throws ClassCastException before the static method runs.
        a_2._lambda$mK6EQDiRjRpa6_V8pO54pVc4tfg(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
