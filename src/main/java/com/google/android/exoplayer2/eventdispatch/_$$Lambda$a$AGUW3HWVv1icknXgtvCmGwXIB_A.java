/*
 * Binds a b.a_2 and two ints at construction and forwards them, then the invoke argument as b, to
 * a static method of a_2.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$AGUW3HWVv1icknXgtvCmGwXIB_A implements m.a_2 {
    public final b.a_2 f$0;
    public final int f$1;
    public final int f$2;

    public _$$Lambda$a$AGUW3HWVv1icknXgtvCmGwXIB_A(b.a_2 listener, int i, int i2) {
        this.f$0 = listener;
        this.f$1 = i;
        this.f$2 = i2;
    }

    @Override
    public final void invoke(Object obj) {
        // f$1 comes before f$2 here, matching the constructor order i then i2.
        a_2._lambda$AGUW3HWVv1icknXgtvCmGwXIB_A(this.f$0, this.f$1, this.f$2, (b) obj);
    }
}
