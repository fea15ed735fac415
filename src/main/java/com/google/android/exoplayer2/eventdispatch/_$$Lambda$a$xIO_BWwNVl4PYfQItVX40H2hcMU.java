/*
 * Stores a b.a_2, a v and an int, all final, and relays them in that order, plus the invoked
 * object cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.v;

/* compiled from: lambda */
public final class _$$Lambda$a$xIO_BWwNVl4PYfQItVX40H2hcMU implements m.a_2 {
    public final b.a_2 f$0;
    public final v f$1;
    public final int f$2;

    public _$$Lambda$a$xIO_BWwNVl4PYfQItVX40H2hcMU(b.a_2 listener, v value, int i) {
        this.f$0 = listener;
        this.f$1 = value;
        this.f$2 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // ClassCastException follows if obj is not a b.
        a_2._lambda$xIO_BWwNVl4PYfQItVX40H2hcMU(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
