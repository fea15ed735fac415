/*
 * Error consumer that casts the item it receives to Throwable and passes it, with the stored
 * AdvertLoader and Context, to AdManager.lambda$null$7.
 */
package com.jalbevan;

import android.content.Context;

import com.jalbevan.callback.AdvertLoader;

import io.reactivex.functions.Consumer;

public final class AdvertLoadErrorConsumer implements Consumer {
    public final AdvertLoader advertLoader;
    public final Context context;

    public AdvertLoadErrorConsumer(AdvertLoader advertLoader, Context context) {
        this.advertLoader = advertLoader;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$null$7(this.advertLoader, this.context, (Throwable) obj);
    }
}
