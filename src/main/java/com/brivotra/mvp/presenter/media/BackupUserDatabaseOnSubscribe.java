/*
 * ObservableOnSubscribe that passes the captured Album, OfflineCachePresenter and the subscriber's
 * emitter to OfflineCachePresenter.lambda$cacheAlbum$1, so that method controls what the
 * subscriber receives.
 */
package com.brivotra.mvp.presenter.media;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.module.bean.Album;

public final class BackupUserDatabaseOnSubscribe implements ObservableOnSubscribe {
    public final Album album;
    public final OfflineCachePresenter presenter;

    public BackupUserDatabaseOnSubscribe(Album album, OfflineCachePresenter offlineCachePresenter) {
        this.album = album;
        this.presenter = offlineCachePresenter;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        // RxJava calls subscribe once per new subscription, so this work runs again for each
        // subscriber.
        OfflineCachePresenter.lambda$cacheAlbum$1(this.album, this.presenter, observableEmitter);
    }
}
