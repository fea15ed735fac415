/*
 * Runnable that keeps one LiveDataHandler and, each time it runs, hands it to the static
 * LiveDataHandler.lambda$onDestroy$1.
 */
package com.main.mvp.presenter.callbacks;

public final class $$Lambda$LiveDataHandler$jcbbvJTvH28SQ_AlgcjweAwxIXY implements Runnable {
    public final LiveDataHandler f$0;

    public $$Lambda$LiveDataHandler$jcbbvJTvH28SQ_AlgcjweAwxIXY(LiveDataHandler liveDataHandler) {
        this.f$0 = liveDataHandler;
    }

    @Override
    public final void run() {
        LiveDataHandler.lambda$onDestroy$1(this.f$0);
    }
}
