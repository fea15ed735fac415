/*
 * RxJava consumer that casts each item it receives to a List and forwards it, with the held
 * AdLoadListener, to AdManager.lambda$loadAd$2. Any item that is not a List fails the cast.
 */
package com.jalbevan;

import com.jalbevan.callback.AdLoadListener;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class AdLoadSuccessConsumer implements Consumer {
    public final AdLoadListener listener;

    public AdLoadSuccessConsumer(AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$loadAd$2(this.listener, (List) obj);
    }
}
