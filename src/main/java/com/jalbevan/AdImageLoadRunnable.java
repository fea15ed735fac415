/*
 * Packages a local image file, its target view, the ad it belongs to and a result callback into a
 * Runnable, so the image load can be queued and later run by handing every captured value to
 * AdManager.lambda$loadAdImage$14.
 */
package com.jalbevan;

import android.content.Context;
import android.widget.ImageView;

import com.jalbevan.bean.AdInfo;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class AdImageLoadRunnable implements Runnable {
    public final Context context;
    public final ImageView imageView;
    public final AdInfo adInfo;
    public final File file;
    public final Integer num;
    public final Function1 callback;
    public final Integer num2;
    public final boolean flag;
    public final int number;

    public AdImageLoadRunnable(Context context, ImageView imageView, AdInfo adInfo, File file, Integer num, Function1 callback, Integer num2, boolean flag, int number) {
        this.context = context;
        this.imageView = imageView;
        this.adInfo = adInfo;
        this.file = file;
        this.num = num;
        this.callback = callback;
        this.num2 = num2;
        this.flag = flag;
        this.number = number;
    }

    @Override
    public final void run() {
        // The fields are final, so the call receives the same objects that were passed to the
        // constructor, however late run executes.
        AdManager.lambda$loadAdImage$14(this.context, this.imageView, this.adInfo, this.file, this.num, this.callback, this.num2, this.flag, this.number);
    }
}
