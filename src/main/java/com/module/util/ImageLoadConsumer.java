/*
 * RxJava consumer that captures an ImageView, context and target size, then passes each emitted
 * item to PosterLoader.loadImage as a String. An item that is not a String makes accept throw
 * ClassCastException.
 */
package com.module.util;

import android.content.Context;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;

public final class ImageLoadConsumer implements Consumer {

    public final ImageView imageView;

    public final Context context;

    public final int width;

    public final int height;

    public ImageLoadConsumer(ImageView imageView, Context context, int width, int height) {
        this.imageView = imageView;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(Object o) {
        PosterLoader.loadImage(this.imageView, this.context, this.width, this.height, (String) o);
    }
}
