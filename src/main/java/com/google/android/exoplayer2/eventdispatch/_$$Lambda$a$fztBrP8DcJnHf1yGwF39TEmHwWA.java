/*
 * Implements m.b around an a_2 and an af, and invoke casts obj to b and eventData to b.b_2, then
 * passes all four to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.l_p.r;

/* compiled from: lambda */
public final class _$$Lambda$a$fztBrP8DcJnHf1yGwF39TEmHwWA implements m.b {
    public final a_2 f$0;
    public final af f$1;

    public _$$Lambda$a$fztBrP8DcJnHf1yGwF39TEmHwWA(a_2 owner, af value) {
        this.f$0 = owner;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj, r eventData) {
        // f$0 goes first, so the a_2 instance reaches the static method as an explicit argument,
        // and either cast fails for a wrong runtime type.
        a_2._lambda$fztBrP8DcJnHf1yGwF39TEmHwWA(this.f$0, this.f$1, (b) obj, (b.b_2) eventData);
    }
}
