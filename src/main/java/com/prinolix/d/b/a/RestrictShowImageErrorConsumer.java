/*
 * Sends each Throwable from an RxJava stream, along with the RestrictLevelSearchPresenter captured
 * at construction, to RestrictLevelSearchPresenter.showImageError.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Consumer;

public final class RestrictShowImageErrorConsumer implements Consumer<Throwable> {
    public final RestrictLevelSearchPresenter presenter;

    public RestrictShowImageErrorConsumer(RestrictLevelSearchPresenter restrictLevelSearchPresenter) {
        this.presenter = restrictLevelSearchPresenter;
    }

    @Override
    public final void accept(Throwable th) {
        RestrictLevelSearchPresenter.showImageError(this.presenter, th);
    }
}
