/*
 * Captures one b.a_2 and relays it, plus the invoked object as b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$Y3u8VBq7QYIBRiRef4LQNRhxmHg implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$Y3u8VBq7QYIBRiRef4LQNRhxmHg(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // Throws ClassCastException for a non-b obj.
        a_2._lambda$Y3u8VBq7QYIBRiRef4LQNRhxmHg(this.f$0, (b) obj);
    }
}
