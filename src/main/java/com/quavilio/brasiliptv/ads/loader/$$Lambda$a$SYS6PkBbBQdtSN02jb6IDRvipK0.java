/*
 * Wraps a LogoLoader as a Callable, so that each call() runs a static LogoLoader method for that
 * loader and returns its result unchanged.
 */
package com.quavilio.brasiliptv.ads.loader;

import java.util.concurrent.Callable;

public final /* synthetic */ class $$Lambda$a$SYS6PkBbBQdtSN02jb6IDRvipK0 implements Callable {
    /**
     * Set once in the constructor, so every call() acts on this same loader.
     */
    public final /* synthetic */ LogoLoader f$0;

    public /* synthetic */ $$Lambda$a$SYS6PkBbBQdtSN02jb6IDRvipK0(LogoLoader logoLoader) {
        this.f$0 = logoLoader;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return LogoLoader._lambda$SYS6PkBbBQdtSN02jb6IDRvipK0(this.f$0);
    }
}
