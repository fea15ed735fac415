/*
 * Passes each Bitmap an RxJava stream emits, together with the presenter captured at construction,
 * to RestrictLevelSearchPresenter.showBitmap for display handling.
 */
package com.prinolix.d.b.a;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class RestrictBitmapConsumer implements Consumer<Bitmap> {
    public final RestrictLevelSearchPresenter presenter;

    public RestrictBitmapConsumer(RestrictLevelSearchPresenter restrictLevelSearchPresenter) {
        this.presenter = restrictLevelSearchPresenter;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        RestrictLevelSearchPresenter.showBitmap(this.presenter, bitmap);
    }
}
