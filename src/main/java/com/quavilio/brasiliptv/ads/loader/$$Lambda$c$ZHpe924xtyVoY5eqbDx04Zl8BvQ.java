/*
 * Function bound to a LaunchPresenter that maps each Boolean through a static LaunchPresenter
 * method and returns that method's result.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Function;

public final /* synthetic */ class $$Lambda$c$ZHpe924xtyVoY5eqbDx04Zl8BvQ implements Function {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$ZHpe924xtyVoY5eqbDx04Zl8BvQ(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Input that is not a Boolean throws ClassCastException here, before the presenter method
        // runs.
        return LaunchPresenter._lambda$ZHpe924xtyVoY5eqbDx04Zl8BvQ(this.f$0, (Boolean) obj);
    }
}
