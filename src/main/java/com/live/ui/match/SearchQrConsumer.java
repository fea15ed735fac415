/*
 * An RxJava consumer that casts each emitted item to a Bitmap and passes it, with the captured
 * fragment, to SearchLiveFragment.showQrBitmapLambda.
 */
package com.live.ui.match;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class SearchQrConsumer implements Consumer {
    public final /* synthetic */ SearchLiveFragment fragment;

    public SearchQrConsumer(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // An item that is not a Bitmap fails this cast.
        SearchLiveFragment.showQrBitmapLambda(this.fragment, (Bitmap) obj);
    }
}
