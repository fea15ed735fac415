/*
 * Pairs a b.a_2 with an int and relays both, plus the invoke argument cast to b, to a static
 * method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$5iZFs4tnHqw508vdhFjPl3QtbfE implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;

    public _$$Lambda$a$5iZFs4tnHqw508vdhFjPl3QtbfE(b.a_2 listener, int i) {
        this.f$0 = listener;
        this.f$1 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // The int was copied at construction, so later changes to its source do not reach this
        // call.
        a_2._lambda$5iZFs4tnHqw508vdhFjPl3QtbfE(this.f$0, this.f$1, (b) obj);
    }
}
