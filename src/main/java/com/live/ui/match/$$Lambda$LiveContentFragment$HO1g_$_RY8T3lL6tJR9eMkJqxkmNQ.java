/*
 * Consumer for streams that emit kotlin Unit, whose events carry no data, so only their arrival
 * matters; each one triggers a static LiveContentFragment handler with the captured fragment.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final /* synthetic */ class $$Lambda$LiveContentFragment$HO1g_$_RY8T3lL6tJR9eMkJqxkmNQ implements Consumer {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$HO1g_$_RY8T3lL6tJR9eMkJqxkmNQ(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void accept(Object obj) {
        LiveContentFragment._lambda$HO1g_$_RY8T3lL6tJR9eMkJqxkmNQ(this.f$0, (Unit) obj);
    }
}
