/*
 * Holds one b.a_2 and passes it, with the invoke argument cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$qeCnCoRdegmD_t_zWlENuXp4WDI implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$qeCnCoRdegmD_t_zWlENuXp4WDI(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // Nothing else is captured.
        a_2._lambda$qeCnCoRdegmD_t_zWlENuXp4WDI(this.f$0, (b) obj);
    }
}
