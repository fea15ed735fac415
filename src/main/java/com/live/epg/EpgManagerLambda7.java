/*
 * Supplies the subscribe step of an RxJava Observable with a list and an int fixed when it is
 * built; each subscription passes both, with its emitter, to a static EpgManager method.
 */
package com.live.epg;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public final class EpgManagerLambda7 implements ObservableOnSubscribe {
    public final ArrayList f$0;
    public final int f$1;

    /**
     * The list reference is kept, not copied, so changes the caller makes to it before
     * subscription are visible to the handler.
     */
    public EpgManagerLambda7(ArrayList arrayList, int i) {
        this.f$0 = arrayList;
        this.f$1 = i;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        EpgManager._lambda$o3IthIq43SrtspfrqXdcIomKAUQ(this.f$0, this.f$1, observableEmitter);
    }
}
