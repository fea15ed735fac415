/*
 * Binds one String to a static EpgManager handler so RxJava can call it as a Consumer of ArrayList
 * values.
 */
package com.live.epg;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class EpgManagerLambda4 implements Consumer {
    public final String f$0;

    public EpgManagerLambda4(String str) {
        this.f$0 = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The same bound String goes with every list received.
        EpgManager._lambda$cJEMhH1sqOMwvIZ6qmbZuqn4PBQ(this.f$0, (ArrayList) obj);
    }
}
