/*
 * Callable whose call returns whatever OfflineCachePresenter.lambda$null$2 produces for the
 * captured presenter; each call invokes it anew.
 */
package com.brivotra.mvp.presenter.media;

import java.util.concurrent.Callable;

public final class LoadOfflineItemsCallable implements Callable {
    public final OfflineCachePresenter presenter;

    public LoadOfflineItemsCallable(OfflineCachePresenter offlineCachePresenter) {
        this.presenter = offlineCachePresenter;
    }

    @Override
    public final Object call() {
        return OfflineCachePresenter.lambda$null$2(this.presenter);
    }
}
