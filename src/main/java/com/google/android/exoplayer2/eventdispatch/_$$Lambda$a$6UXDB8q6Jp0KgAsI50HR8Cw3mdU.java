/*
 * Wraps a b.a_2 and an ae, and invoke(obj) casts obj to b and forwards it after those two values
 * to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.ae;
import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$6UXDB8q6Jp0KgAsI50HR8Cw3mdU implements m.a_2 {
    public final b.a_2 f$0;
    public final ae f$1;

    public _$$Lambda$a$6UXDB8q6Jp0KgAsI50HR8Cw3mdU(b.a_2 listener, ae value) {
        this.f$0 = listener;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj) {
        // Both captured references are final, so every invoke sees the same pair.
        a_2._lambda$6UXDB8q6Jp0KgAsI50HR8Cw3mdU(this.f$0, this.f$1, (b) obj);
    }
}
