/*
 * An RxJava mapping function that casts its input to String and returns whatever
 * SearchLiveFragment.createQrBitmapLambda produces from it and the captured fragment.
 */
package com.live.ui.match;

import io.reactivex.functions.Function;

public final class SearchQrFunction implements Function {
    public final /* synthetic */ SearchLiveFragment fragment;

    public SearchQrFunction(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return SearchLiveFragment.createQrBitmapLambda(this.fragment, (String) obj);
    }
}
