/*
 * Captures a b.a_2 alongside an Exception, both final, and hands them plus obj as b to a static
 * a_2 method when invoked.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$GKeM_IArk0EuU8kxpNX6ivch8Uk implements m.a_2 {
    public final b.a_2 f$0;
    public final Exception f$1;

    public _$$Lambda$a$GKeM_IArk0EuU8kxpNX6ivch8Uk(b.a_2 listener, Exception exc) {
        this.f$0 = listener;
        this.f$1 = exc;
    }

    @Override
    public final void invoke(Object obj) {
        // The cast throws ClassCastException when obj is not a b, while the stored exception is
        // only passed along.
        a_2._lambda$GKeM_IArk0EuU8kxpNX6ivch8Uk(this.f$0, this.f$1, (b) obj);
    }
}
