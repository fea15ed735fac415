/*
 * A second stateless error callback for LiveChannelFragment, routing each Throwable to its own
 * static handler.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$vK9dJS5HGyy4lJVTHJsX8RKFqJE implements Consumer {
    public static final /* synthetic */ $$Lambda$LiveChannelFragment$vK9dJS5HGyy4lJVTHJsX8RKFqJE INSTANCE = new $$Lambda$LiveChannelFragment$vK9dJS5HGyy4lJVTHJsX8RKFqJE();

    private /* synthetic */ $$Lambda$LiveChannelFragment$vK9dJS5HGyy4lJVTHJsX8RKFqJE() {
    }

    @Override
    public final void accept(Object obj) {
        LiveChannelFragment._lambda$vK9dJS5HGyy4lJVTHJsX8RKFqJE((Throwable) obj);
    }
}
