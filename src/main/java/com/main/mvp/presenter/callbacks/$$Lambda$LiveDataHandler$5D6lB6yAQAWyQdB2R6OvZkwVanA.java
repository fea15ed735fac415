/*
 * Runnable that holds a LiveDataHandler and a GetLiveDataResult captured at construction. Each run
 * passes both, handler first, to the static LiveDataHandler.lambda$onResume$0.
 */
package com.main.mvp.presenter.callbacks;

import com.rentarex.result.GetLiveDataResult;

public final class $$Lambda$LiveDataHandler$5D6lB6yAQAWyQdB2R6OvZkwVanA implements Runnable {
    public final LiveDataHandler f$0;
    public final GetLiveDataResult f$1;

    public $$Lambda$LiveDataHandler$5D6lB6yAQAWyQdB2R6OvZkwVanA(LiveDataHandler liveDataHandler, GetLiveDataResult getLiveDataResult) {
        this.f$0 = liveDataHandler;
        this.f$1 = getLiveDataResult;
    }

    @Override
    public final void run() {
        LiveDataHandler.lambda$onResume$0(this.f$0, this.f$1);
    }
}
