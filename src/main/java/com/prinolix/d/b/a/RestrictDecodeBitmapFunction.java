/*
 * Stateless function, used through its single INSTANCE, that turns a string into the Bitmap
 * RestrictLevelSearchPresenter.decodeBitmap returns for it.
 */
package com.prinolix.d.b.a;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

public final class RestrictDecodeBitmapFunction implements Function<String, Bitmap> {
    public static final RestrictDecodeBitmapFunction INSTANCE = new RestrictDecodeBitmapFunction();

    private RestrictDecodeBitmapFunction() {
    }

    @Override
    public final Bitmap apply(String str) {
        return RestrictLevelSearchPresenter.decodeBitmap(str);
    }
}
