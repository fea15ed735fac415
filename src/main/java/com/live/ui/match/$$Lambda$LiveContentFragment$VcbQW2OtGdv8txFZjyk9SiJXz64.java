/*
 * A second stateless error callback for LiveContentFragment, sending each Throwable to its own
 * static handler.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$LiveContentFragment$VcbQW2OtGdv8txFZjyk9SiJXz64 implements Consumer {
    public static final /* synthetic */ $$Lambda$LiveContentFragment$VcbQW2OtGdv8txFZjyk9SiJXz64 INSTANCE = new $$Lambda$LiveContentFragment$VcbQW2OtGdv8txFZjyk9SiJXz64();

    private /* synthetic */ $$Lambda$LiveContentFragment$VcbQW2OtGdv8txFZjyk9SiJXz64() {
    }

    @Override
    public final void accept(Object obj) {
        LiveContentFragment._lambda$VcbQW2OtGdv8txFZjyk9SiJXz64((Throwable) obj);
    }
}
