/*
 * Hands out a new b.b_2 on every get() through one shared INSTANCE, and the private constructor
 * stops any other instance from being made.
 */
package com.google.android.exoplayer2.eventdispatch;

import com.google.a.a.l;

/* compiled from: lambda */
public final class _$$Lambda$_HMHrkJKowyzVoNBToBsa0RTez8 implements l {
    public static final _$$Lambda$_HMHrkJKowyzVoNBToBsa0RTez8 INSTANCE = new _$$Lambda$_HMHrkJKowyzVoNBToBsa0RTez8();

    private _$$Lambda$_HMHrkJKowyzVoNBToBsa0RTez8() {
    }

    @Override
    public final Object get() {
        // Each call allocates a new object, so callers never share a result.
        return new b.b_2();
    }
}
