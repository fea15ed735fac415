/*
 * Pairs a b.a_2 with a String and forwards both, then obj cast to b, to a static a_2 method each
 * time invoke runs.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$_mgK03xzjfibCwEGFtDFqTaJ74c implements m.a_2 {
    public final b.a_2 f$0;
    public final String f$1;

    public _$$Lambda$a$_mgK03xzjfibCwEGFtDFqTaJ74c(b.a_2 listener, String str) {
        this.f$0 = listener;
        this.f$1 = str;
    }

    @Override
    public final void invoke(Object obj) {
        // The string is passed exactly as stored, null included.
        a_2._lambda$_mgK03xzjfibCwEGFtDFqTaJ74c(this.f$0, this.f$1, (b) obj);
    }
}
