/*
 * Keeps a b.a_2 and a String fixed from construction and passes them, then obj as b, to a static
 * a_2 method whenever invoke runs.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$5T1pISd18q9atP6nXC8_sj5DudU implements m.a_2 {
    public final b.a_2 f$0;
    public final String f$1;

    public _$$Lambda$a$5T1pISd18q9atP6nXC8_sj5DudU(b.a_2 listener, String str) {
        this.f$0 = listener;
        this.f$1 = str;
    }

    @Override
    public final void invoke(Object obj) {
        // The constructor does no check, so a null string is stored and passed through as is.
        a_2._lambda$5T1pISd18q9atP6nXC8_sj5DudU(this.f$0, this.f$1, (b) obj);
    }
}
