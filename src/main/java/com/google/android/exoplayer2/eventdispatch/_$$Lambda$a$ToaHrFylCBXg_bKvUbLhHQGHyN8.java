/*
 * Binds a b.a_2 and a k, both final, and relays them plus obj as b to a static method of a_2 on
 * each invoke.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.l_p.m;

/* compiled from: lambda */
public final class _$$Lambda$a$ToaHrFylCBXg_bKvUbLhHQGHyN8 implements m.a_2 {
    public final b.a_2 f$0;
    public final k f$1;

    public _$$Lambda$a$ToaHrFylCBXg_bKvUbLhHQGHyN8(b.a_2 listener, k value) {
        this.f$0 = listener;
        this.f$1 = value;
    }

    @Override
    public final void invoke(Object obj) {
        // The same two references go out on every call.
        a_2._lambda$ToaHrFylCBXg_bKvUbLhHQGHyN8(this.f$0, this.f$1, (b) obj);
    }
}
