/*
 * Captures a b.a_2 and on each invoke relays it, plus obj cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$soWhMWeQEBwzV5s3KFwxvmfmf4k implements m.a_2 {
    public final b.a_2 f$0;

    public _$$Lambda$a$soWhMWeQEBwzV5s3KFwxvmfmf4k(b.a_2 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void invoke(Object obj) {
        // Throws ClassCastException if obj is not a b.
        a_2._lambda$soWhMWeQEBwzV5s3KFwxvmfmf4k(this.f$0, (b) obj);
    }
}
