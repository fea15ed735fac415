/*
 * Binds a b.a_2 and an int at construction, and each invoke(obj) forwards them, with obj cast to
 * b, to a matching static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$1YSCQGk2Ea1hTIBgBZ8WKcDv9rg implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;

    public _$$Lambda$a$1YSCQGk2Ea1hTIBgBZ8WKcDv9rg(b.a_2 listener, int i) {
        this.f$0 = listener;
        this.f$1 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument order is f$0, f$1, then the cast obj.
        a_2._lambda$1YSCQGk2Ea1hTIBgBZ8WKcDv9rg(this.f$0, this.f$1, (b) obj);
    }
}
