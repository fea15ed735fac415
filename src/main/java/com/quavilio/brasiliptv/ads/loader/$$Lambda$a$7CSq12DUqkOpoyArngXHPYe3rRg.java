/*
 * Wraps a static LogoLoader method that takes a Throwable as an RxJava Consumer. It captures no
 * state, so the one shared INSTANCE serves every caller.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$a$7CSq12DUqkOpoyArngXHPYe3rRg implements Consumer {
    /**
     * Nothing is captured, so this single instance is reused rather than allocating one per use.
     */
    public static final /* synthetic */ $$Lambda$a$7CSq12DUqkOpoyArngXHPYe3rRg INSTANCE = new $$Lambda$a$7CSq12DUqkOpoyArngXHPYe3rRg();

    private /* synthetic */ $$Lambda$a$7CSq12DUqkOpoyArngXHPYe3rRg() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The argument must be a Throwable or null; any other type throws ClassCastException
        // before LogoLoader is reached.
        LogoLoader._lambda$7CSq12DUqkOpoyArngXHPYe3rRg((Throwable) obj);
    }
}
