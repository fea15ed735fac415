/*
 * Relays a stored b.a_2 and d, followed by the invoked object cast to b, to a static method of a_2
 * on every invoke.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.c_p.d;
import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$AHW18fbwpqoITFxwc0Ongv7JVyU implements m.a_2 {
    public final b.a_2 f$0;
    public final d f$1;

    public _$$Lambda$a$AHW18fbwpqoITFxwc0Ongv7JVyU(b.a_2 listener, d value) {
        this.f$0 = listener;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj) {
        // A non-b argument throws ClassCastException at the cast.
        a_2._lambda$AHW18fbwpqoITFxwc0Ongv7JVyU(this.f$0, this.f$1, (b) obj);
    }
}
