/*
 * Pairs a b.a_2 with a d and forwards both, then obj cast to b, to a static method of a_2 each
 * time invoke is called.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.c_p.d;
import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$mx4WsHpL7kwvSVNwrvf9V_VdmsQ implements m.a_2 {
    public final b.a_2 f$0;
    public final d f$1;

    public _$$Lambda$a$mx4WsHpL7kwvSVNwrvf9V_VdmsQ(b.a_2 listener, d value) {
        this.f$0 = listener;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj) {
        // ClassCastException follows for a non-b argument.
        a_2._lambda$mx4WsHpL7kwvSVNwrvf9V_VdmsQ(this.f$0, this.f$1, (b) obj);
    }
}
