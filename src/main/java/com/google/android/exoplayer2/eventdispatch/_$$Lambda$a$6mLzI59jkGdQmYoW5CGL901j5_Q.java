/*
 * Holds a b.a_2, a source ak and an h, all set once in the constructor, and each invoke(obj)
 * passes them in that order, then obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.k_p.h;
import com.google.android.exoplayer2.l_p.m;
import com.google.android.exoplayer2.source.ak;

/* compiled from: lambda */
public final class _$$Lambda$a$6mLzI59jkGdQmYoW5CGL901j5_Q implements m.a_2 {
    public final b.a_2 f$0;
    public final ak f$1;
    public final h f$2;

    public _$$Lambda$a$6mLzI59jkGdQmYoW5CGL901j5_Q(b.a_2 listener, ak sourceValue, h value) {
        this.f$0 = listener;
        this.f$1 = sourceValue;
        this.f$2 = value;
    }

    @Override
    public final void invoke(Object obj) {
        // ClassCastException results if obj is not a b.
        a_2._lambda$6mLzI59jkGdQmYoW5CGL901j5_Q(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
