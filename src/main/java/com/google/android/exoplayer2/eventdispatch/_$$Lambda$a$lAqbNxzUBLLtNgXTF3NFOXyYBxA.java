/*
 * Captures a single b.a_2 and forwards it, with obj cast to b, to a static method of a_2 on
 * invoke.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$lAqbNxzUBLLtNgXTF3NFOXyYBxA implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$lAqbNxzUBLLtNgXTF3NFOXyYBxA(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // Holds no state other than f$0.
        a_2._lambda$lAqbNxzUBLLtNgXTF3NFOXyYBxA(this.f$0, (b) obj);
    }
}
