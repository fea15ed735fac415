/*
 * Holds a b.a_2 and an Android Surface and forwards both, with obj cast to b, to a static a_2
 * method when invoked.
 */
package com.google.android.exoplayer2.eventdispatch;

import android.view.Surface;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$QsYvU69T8edDxQmONDdTlMhIXbs implements m.a_2 {
    public final b.a_2 f$0;
    public final Surface f$1;

    public _$$Lambda$a$QsYvU69T8edDxQmONDdTlMhIXbs(b.a_2 listener, Surface surface) {
        this.f$0 = listener;
        this.f$1 = surface;
    }

    @Override
    public final void invoke(Object obj) {
        // The Surface reference is passed exactly as stored, including null, since the constructor
        // does no check.
        a_2._lambda$QsYvU69T8edDxQmONDdTlMhIXbs(this.f$0, this.f$1, (b) obj);
    }
}
