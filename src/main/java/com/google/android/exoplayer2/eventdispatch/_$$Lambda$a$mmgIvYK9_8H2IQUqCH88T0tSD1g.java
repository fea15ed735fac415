/*
 * Binds a b.a_2, a boolean and an int, and relays them in that order, plus the invoked object cast
 * to b, to a static a_2 method.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$mmgIvYK9_8H2IQUqCH88T0tSD1g implements m.a_2 {
    public final b.a_2 f$0;
    public final boolean f$1;
    public final int f$2;

    public _$$Lambda$a$mmgIvYK9_8H2IQUqCH88T0tSD1g(b.a_2 listener, boolean z, int i) {
        this.f$0 = listener;
        this.f$1 = z;
        this.f$2 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // All three values are fixed at construction.
        a_2._lambda$mmgIvYK9_8H2IQUqCH88T0tSD1g(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
