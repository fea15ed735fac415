/*
 * Keeps a b.a_2 and a boolean and passes both, followed by the invoked object as b, to a static
 * a_2 method.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$u9TD0GuASXjXC7Cs2KrQl7Nkdz0 implements m.a_2 {
    public final b.a_2 f$0;
    public final boolean f$1;

    public _$$Lambda$a$u9TD0GuASXjXC7Cs2KrQl7Nkdz0(b.a_2 listener, boolean z) {
        this.f$0 = listener;
        this.f$1 = z;
    }

    @Override
    public final void invoke(Object obj) {
        // The boolean is copied in at construction and never changes.
        a_2._lambda$u9TD0GuASXjXC7Cs2KrQl7Nkdz0(this.f$0, this.f$1, (b) obj);
    }
}
