/*
 * Consumer that hands each List emission, along with the captured OfflineCachePresenter, to
 * OfflineCachePresenter.lambda$loadLocalCache$0.
 */
package com.brivotra.mvp.presenter.media;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class DeliverLocalListConsumer implements Consumer {
    public final OfflineCachePresenter presenter;

    public DeliverLocalListConsumer(OfflineCachePresenter offlineCachePresenter) {
        this.presenter = offlineCachePresenter;
    }

    @Override
    public final void accept(Object obj) {
        // The presenter goes first and the list second; an item that is not a List throws
        // ClassCastException here.
        OfflineCachePresenter.lambda$loadLocalCache$0(this.presenter, (List) obj);
    }
}
