/*
 * Keeps a b.a_2 and a long and passes both, plus obj as b, to a static method of a_2 whenever
 * invoke runs.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$Jr9uQhxpR8BS9bmhoFan0NINIHc implements m.a_2 {
    public final b.a_2 f$0;
    public final long f$1;

    public _$$Lambda$a$Jr9uQhxpR8BS9bmhoFan0NINIHc(b.a_2 listener, long j) {
        this.f$0 = listener;
        this.f$1 = j;
    }

    @Override
    public final void invoke(Object obj) {
        // The long is held by value from construction.
        a_2._lambda$Jr9uQhxpR8BS9bmhoFan0NINIHc(this.f$0, this.f$1, (b) obj);
    }
}
