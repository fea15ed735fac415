/*
 * Singleton Rx error consumer that forwards each Throwable to CdnManager.onLoadError, for use as
 * the error argument of subscribe.
 */
package com.rentarex.cdn;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer<Throwable> {
    public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    private LoadErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable th) {
        CdnManager.onLoadError(th);
    }
}
