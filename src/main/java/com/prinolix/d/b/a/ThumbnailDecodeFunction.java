/*
 * Stateless function, reused through its single INSTANCE, that maps a string to the Bitmap
 * returned by ThumbnailPresenter.decodeThumbnail.
 */
package com.prinolix.d.b.a;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

public final class ThumbnailDecodeFunction implements Function<String, Bitmap> {
    public static final ThumbnailDecodeFunction INSTANCE = new ThumbnailDecodeFunction();

    private ThumbnailDecodeFunction() {
    }

    @Override
    public final Bitmap apply(String str) {
        return ThumbnailPresenter.decodeThumbnail(str);
    }
}
