/*
 * Interface with an ad id getter, an image-loading method that takes an ImageView, and a release
 * method.
 */
package com.selrovex.view;

import android.widget.ImageView;

public interface AdvertDisplay {
    String getAdId();

    void loadImage(ImageView imageView);

    void release();
}
