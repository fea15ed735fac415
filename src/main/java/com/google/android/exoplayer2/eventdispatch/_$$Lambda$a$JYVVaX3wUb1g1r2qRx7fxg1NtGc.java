/*
 * Stores a b.a_2, a boolean and an int, and forwards them in that order, then obj cast to b, to a
 * static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$JYVVaX3wUb1g1r2qRx7fxg1NtGc implements m.a_2 {
    public final b.a_2 f$0;
    public final boolean f$1;
    public final int f$2;

    public _$$Lambda$a$JYVVaX3wUb1g1r2qRx7fxg1NtGc(b.a_2 listener, boolean z, int i) {
        this.f$0 = listener;
        this.f$1 = z;
        this.f$2 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // Each call reuses the same three final values.
        a_2._lambda$JYVVaX3wUb1g1r2qRx7fxg1NtGc(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
