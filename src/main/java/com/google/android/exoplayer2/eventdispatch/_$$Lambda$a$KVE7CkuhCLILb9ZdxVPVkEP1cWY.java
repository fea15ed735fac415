/*
 * Binds a b.a_2 and a boolean and forwards them, followed by the invoked object cast to b, to a
 * static a_2 method.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$KVE7CkuhCLILb9ZdxVPVkEP1cWY implements m.a_2 {
    public final b.a_2 f$0;
    public final boolean f$1;

    public _$$Lambda$a$KVE7CkuhCLILb9ZdxVPVkEP1cWY(b.a_2 listener, boolean z) {
        this.f$0 = listener;
        this.f$1 = z;
    }

    @Override
    public final void invoke(Object obj) {
        // A non-b obj throws ClassCastException before anything is forwarded.
        a_2._lambda$KVE7CkuhCLILb9ZdxVPVkEP1cWY(this.f$0, this.f$1, (b) obj);
    }
}
