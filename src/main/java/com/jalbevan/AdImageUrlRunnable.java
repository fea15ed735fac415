/*
 * Holds everything needed to load an ad image from a URL string. When run, it hands all of it
 * unchanged to AdManager.lambda$loadAdImageUrl$13, so the load can be posted or scheduled as a
 * Runnable.
 */
package com.jalbevan;

import android.content.Context;
import android.widget.ImageView;

import com.jalbevan.bean.AdInfo;

import kotlin.jvm.functions.Function1;

public final class AdImageUrlRunnable implements Runnable {
    public final Context context;
    public final String url;
    public final AdInfo adInfo;
    public final ImageView imageView;
    public final Integer num;
    public final Function1 callback;
    public final Integer num2;
    public final boolean flag;
    public final int number;

    public AdImageUrlRunnable(Context context, String url, AdInfo adInfo, ImageView imageView, Integer num, Function1 callback, Integer num2, boolean flag, int number) {
        this.context = context;
        this.url = url;
        this.adInfo = adInfo;
        this.imageView = imageView;
        this.num = num;
        this.callback = callback;
        this.num2 = num2;
        this.flag = flag;
        this.number = number;
    }

    @Override
    public final void run() {
        // Unlike AdImageLoadRunnable, the ad info comes before the view here, and this order must
        // keep matching the target method's parameters.
        AdManager.lambda$loadAdImageUrl$13(this.context, this.url, this.adInfo, this.imageView, this.num, this.callback, this.num2, this.flag, this.number);
    }
}
