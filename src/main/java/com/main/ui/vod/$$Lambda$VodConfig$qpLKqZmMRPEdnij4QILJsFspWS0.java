/*
 * RxJava Consumer with no state, shared through INSTANCE. It casts each value it receives to
 * Throwable and hands it to the static VodConfig.lambda$onError$1.
 */
package com.main.ui.vod;

import io.reactivex.functions.Consumer;

public final class $$Lambda$VodConfig$qpLKqZmMRPEdnij4QILJsFspWS0 implements Consumer {
    public static final $$Lambda$VodConfig$qpLKqZmMRPEdnij4QILJsFspWS0 INSTANCE = new $$Lambda$VodConfig$qpLKqZmMRPEdnij4QILJsFspWS0();

    private $$Lambda$VodConfig$qpLKqZmMRPEdnij4QILJsFspWS0() {
    }

    @Override
    public final void accept(Object obj) {
        VodConfig.lambda$onError$1((Throwable) obj);
    }
}
