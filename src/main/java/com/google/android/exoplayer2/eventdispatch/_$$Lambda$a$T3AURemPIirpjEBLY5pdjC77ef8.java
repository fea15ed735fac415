/*
 * Captures a single b.a_2 and passes it, then the invoke argument cast to b, to a static method of
 * a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$T3AURemPIirpjEBLY5pdjC77ef8 implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$T3AURemPIirpjEBLY5pdjC77ef8(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // A non-b argument fails the cast.
        a_2._lambda$T3AURemPIirpjEBLY5pdjC77ef8(this.f$0, (b) obj);
    }
}
