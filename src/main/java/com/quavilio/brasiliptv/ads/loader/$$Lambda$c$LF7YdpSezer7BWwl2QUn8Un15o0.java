/*
 * Function that captures a boolean rather than a presenter, then maps each String through a static
 * LaunchPresenter method using that flag.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Function;

public final /* synthetic */ class $$Lambda$c$LF7YdpSezer7BWwl2QUn8Un15o0 implements Function {
    /**
     * Fixed at construction, so every String this Function maps sees the same flag.
     */
    public final /* synthetic */ boolean f$0;

    public /* synthetic */ $$Lambda$c$LF7YdpSezer7BWwl2QUn8Un15o0(boolean z) {
        this.f$0 = z;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return LaunchPresenter._lambda$LF7YdpSezer7BWwl2QUn8Un15o0(this.f$0, (String) obj);
    }
}
