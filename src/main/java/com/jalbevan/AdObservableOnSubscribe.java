/*
 * Supplies the subscribe step of an RxJava Observable. Each time a subscriber attaches, the stored
 * context, the two strings and the flag go with that subscriber's emitter to
 * AdManager.lambda$null$8, which therefore decides what the Observable emits.
 */
package com.jalbevan;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AdObservableOnSubscribe implements ObservableOnSubscribe {
    public final Context context;
    public final String firstString;
    public final String secondString;
    public final boolean flag;

    public AdObservableOnSubscribe(Context context, String firstString, String secondString, boolean flag) {
        this.context = context;
        this.firstString = firstString;
        this.secondString = secondString;
        this.flag = flag;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Each subscription brings its own emitter, so subscribing again reruns this call.
        AdManager.lambda$null$8(this.context, this.firstString, this.secondString, this.flag, emitter);
    }
}
