/*
 * Stores one b.a_2 and, on invoke(obj), forwards it together with obj cast to b to a static method
 * of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$VxqC82XY6FJ4kB_LxI8Ip7abgE0 implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$VxqC82XY6FJ4kB_LxI8Ip7abgE0(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // No values besides f$0 are captured.
        a_2._lambda$VxqC82XY6FJ4kB_LxI8Ip7abgE0(this.f$0, (b) obj);
    }
}
