/*
 * Relays a fixed b.a_2 and int, then the invoke argument cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$DcezG9j9ejhWBcBnc2OPDxuqW7E implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;

    public _$$Lambda$a$DcezG9j9ejhWBcBnc2OPDxuqW7E(b.a_2 listener, int i) {
        this.f$0 = listener;
        this.f$1 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // The fields are final, so repeated calls pass identical values.
        a_2._lambda$DcezG9j9ejhWBcBnc2OPDxuqW7E(this.f$0, this.f$1, (b) obj);
    }
}
