/*
 * Holds a b.a_2, a com.google.android.exoplayer2.q and a g, and when invoked forwards them in that
 * order, then obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.c_p.g;
import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.q;

/* compiled from: lambda */
public final class _$$Lambda$a$isuREAy0vTdEWdq57LrEXMoA95I implements m.a_2 {
    public final b.a_2 f$0;
    public final q f$1;
    public final g f$2;

    public _$$Lambda$a$isuREAy0vTdEWdq57LrEXMoA95I(b.a_2 listener, q value, g details) {
        this.f$0 = listener;
        this.f$1 = value;
        this.f$2 = details;
    }

    @Override
    public final void invoke(Object obj) {
        // This q is the type from the top-level package, not the one from the source package.
        a_2._lambda$isuREAy0vTdEWdq57LrEXMoA95I(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
