/*
 * Keeps only a b.a_2 and hands it, together with obj cast to b, to a static a_2 method on each
 * invoke.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$jiDltAwvtyIc_BkDXXBiu6_E9Cw implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$jiDltAwvtyIc_BkDXXBiu6_E9Cw(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // Non-b arguments fail the cast.
        a_2._lambda$jiDltAwvtyIc_BkDXXBiu6_E9Cw(this.f$0, (b) obj);
    }
}
