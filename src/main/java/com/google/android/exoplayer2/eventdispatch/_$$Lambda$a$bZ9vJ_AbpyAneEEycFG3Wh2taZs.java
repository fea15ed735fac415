/*
 * Binds a b.a_2 and an int and relays them, with the invoke argument cast to b, to a static method
 * of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$bZ9vJ_AbpyAneEEycFG3Wh2taZs implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;

    public _$$Lambda$a$bZ9vJ_AbpyAneEEycFG3Wh2taZs(b.a_2 listener, int i) {
        this.f$0 = listener;
        this.f$1 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // Both values stay fixed across calls.
        a_2._lambda$bZ9vJ_AbpyAneEEycFG3Wh2taZs(this.f$0, this.f$1, (b) obj);
    }
}
