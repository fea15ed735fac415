/*
 * Keeps a b.a_2 and an int and passes them, plus obj as b, to a static method of a_2 each time
 * invoke runs.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$CggqUZ5hrXsC9BSH9CiD8p5GRx0 implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;

    public _$$Lambda$a$CggqUZ5hrXsC9BSH9CiD8p5GRx0(b.a_2 listener, int i) {
        this.f$0 = listener;
        this.f$1 = i;
    }

    @Override
    public final void invoke(Object obj) {
        // The int is a copy made at construction.
        a_2._lambda$CggqUZ5hrXsC9BSH9CiD8p5GRx0(this.f$0, this.f$1, (b) obj);
    }
}
