/*
 * Consumer for AdvertResult items that carries a Context, a flag and an AdvertLoader from creation
 * time and forwards them, with each result, to AdManager.lambda$loadAdvert$6.
 */
package com.jalbevan;

import android.content.Context;

import com.jalbevan.callback.AdvertLoader;
import com.jalbevan.bean.AdvertResult;

import io.reactivex.functions.Consumer;

public final class AdvertResultLoadConsumer implements Consumer {
    public final Context context;
    public final boolean flag;
    public final AdvertLoader advertLoader;

    public AdvertResultLoadConsumer(Context context, boolean flag, AdvertLoader advertLoader) {
        this.context = context;
        this.flag = flag;
        this.advertLoader = advertLoader;
    }

    @Override
    public final void accept(Object obj) {
        // The result goes last, after the three captured values in constructor order.
        AdManager.lambda$loadAdvert$6(this.context, this.flag, this.advertLoader, (AdvertResult) obj);
    }
}
