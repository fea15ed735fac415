/*
 * Binds a LogoLoader to an RxJava Consumer of Drawable values, passing each value together with
 * the bound loader to a static LogoLoader method.
 */
package com.quavilio.brasiliptv.ads.loader;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$a$fTi4dWtvek97iHqtdt8CcgP_PjA implements Consumer {
    public final /* synthetic */ LogoLoader f$0;

    public /* synthetic */ $$Lambda$a$fTi4dWtvek97iHqtdt8CcgP_PjA(LogoLoader logoLoader) {
        this.f$0 = logoLoader;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Each value must be a Drawable or null; any other type fails the cast with
        // ClassCastException.
        LogoLoader._lambda$fTi4dWtvek97iHqtdt8CcgP_PjA(this.f$0, (Drawable) obj);
    }
}
