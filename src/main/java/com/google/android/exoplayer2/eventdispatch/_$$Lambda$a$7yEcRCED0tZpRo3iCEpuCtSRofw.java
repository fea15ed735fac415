/*
 * Stores a b.a_2, three ints and a float, and on invoke(obj) relays all five in field order,
 * followed by obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$7yEcRCED0tZpRo3iCEpuCtSRofw implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;
    public final int f$2;
    public final int f$3;
    public final float f$4;

    /**
     * The parameters map one to one onto f$0 through f$4, so swapping two of the three ints at a
     * call site would compile unnoticed.
     */
    public _$$Lambda$a$7yEcRCED0tZpRo3iCEpuCtSRofw(b.a_2 listener, int i, int i2, int i3, float f) {
        this.f$0 = listener;
        this.f$1 = i;
        this.f$2 = i2;
        this.f$3 = i3;
        this.f$4 = f;
    }

    @Override
    public final void invoke(Object obj) {
        a_2._lambda$7yEcRCED0tZpRo3iCEpuCtSRofw(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, (b) obj);
    }
}
