/*
 * Holds a b.a_2, a String and a long, and on each invoke forwards them in that order, then obj
 * cast to b, to a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$waEjooBnQAGrfdsmJSXprV_JZ1Q implements m.a_2 {
    public final b.a_2 f$0;
    public final String f$1;
    public final long f$2;

    public _$$Lambda$a$waEjooBnQAGrfdsmJSXprV_JZ1Q(b.a_2 listener, String str, long j) {
        this.f$0 = listener;
        this.f$1 = str;
        this.f$2 = j;
    }

    @Override
    public final void invoke(Object obj) {
        // The String and the long are stored unchecked, so null or negative values pass straight
        // through.
        a_2._lambda$waEjooBnQAGrfdsmJSXprV_JZ1Q(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
