/*
 * Consumer that casts each item to AdvertResult and passes it, with the Context captured at
 * construction, to AdManager.lambda$loadAdvert$4.
 */
package com.jalbevan;

import android.content.Context;

import com.jalbevan.bean.AdvertResult;

import io.reactivex.functions.Consumer;

public final class AdvertResultConsumer implements Consumer {
    public final Context context;

    public AdvertResultConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$loadAdvert$4(this.context, (AdvertResult) obj);
    }
}
