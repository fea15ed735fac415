/*
 * Captures only a b.a_2 and, on invoke(obj), passes it and obj cast to b to a static method of
 * a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$Mnr1rhkhAR90KL970M9Sw0ObSVw implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$Mnr1rhkhAR90KL970M9Sw0ObSVw(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // No other state is held.
        a_2._lambda$Mnr1rhkhAR90KL970M9Sw0ObSVw(this.f$0, (b) obj);
    }
}
