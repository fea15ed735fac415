/*
 * Binds a b.a_2 and a float and relays them, with obj cast to b, to a static method of a_2
 * whenever invoke runs.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$vj6oDMFcCoWaejMSYZrrTU85jis implements m.a_2 {
    public final b.a_2 f$0;
    public final float f$1;

    public _$$Lambda$a$vj6oDMFcCoWaejMSYZrrTU85jis(b.a_2 listener, float f) {
        this.f$0 = listener;
        this.f$1 = f;
    }

    @Override
    public final void invoke(Object obj) {
        // The float is passed on unchanged, NaN included.
        a_2._lambda$vj6oDMFcCoWaejMSYZrrTU85jis(this.f$0, this.f$1, (b) obj);
    }
}
