/*
 * Keeps a b.a_2, a String and a long, and when invoked passes them in that order, then obj cast to
 * b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$WLmynJK0BZL4_vCwFMuuK7oCbVY implements m.a_2 {
    public final b.a_2 f$0;
    public final String f$1;
    public final long f$2;

    public _$$Lambda$a$WLmynJK0BZL4_vCwFMuuK7oCbVY(b.a_2 listener, String str, long j) {
        this.f$0 = listener;
        this.f$1 = str;
        this.f$2 = j;
    }

    @Override
    public final void invoke(Object obj) {
        // The String goes first and the long second, as in the constructor.
        a_2._lambda$WLmynJK0BZL4_vCwFMuuK7oCbVY(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
