/*
 * Holds a b.a_2 and an h_p.a_2, and when invoked forwards both, with obj cast to b, to a static
 * method of this package's a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$yxiA0vrxkNym388pAyoeLBZ9MuY implements m.a_2 {
    public final b.a_2 f$0;
    /**
     * This field's type comes from the h_p package and is distinct from the a_2 in this package.
     */
    public final com.google.android.exoplayer2.h_p.a_2 f$1;

    public _$$Lambda$a$yxiA0vrxkNym388pAyoeLBZ9MuY(b.a_2 listener, com.google.android.exoplayer2.h_p.a_2 value) {
        this.f$0 = listener;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj) {
        a_2._lambda$yxiA0vrxkNym388pAyoeLBZ9MuY(this.f$0, this.f$1, (b) obj);
    }
}
