/*
 * Adapts ShelfPresenter2's static showThumbnail to an RxJava Consumer, passing the presenter fixed
 * at construction and each received value cast to Bitmap.
 */
package com.prinolix.presenter.content.shelf;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class ShowThumbnailConsumer implements Consumer {
    public final ShelfPresenter2 presenter;

    public ShowThumbnailConsumer(ShelfPresenter2 shelfPresenter2) {
        this.presenter = shelfPresenter2;
    }

    @Override
    public final void accept(Object obj) {
        // A value of any other type fails this cast with ClassCastException before showThumbnail
        // runs.
        ShelfPresenter2.showThumbnail(presenter, (Bitmap) obj);
    }
}
