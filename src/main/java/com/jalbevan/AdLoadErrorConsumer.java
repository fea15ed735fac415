/*
 * RxJava consumer that keeps an AdLoadListener and passes it, together with the item it receives
 * cast to Throwable, to AdManager.lambda$loadAd$3.
 */
package com.jalbevan;

import com.jalbevan.callback.AdLoadListener;

import io.reactivex.functions.Consumer;

public final class AdLoadErrorConsumer implements Consumer {
    public final AdLoadListener listener;

    public AdLoadErrorConsumer(AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$loadAd$3(this.listener, (Throwable) obj);
    }
}
