/*
 * Stateless RxJava Consumer that forwards each Throwable to a static LaunchPresenter method. The
 * shared INSTANCE is enough because nothing is captured.
 */
package com.quavilio.brasiliptv.ads.loader;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$c$9dYZnO87Gqt30hOB0a_YmRj07U4 implements Consumer {
    public static final /* synthetic */ $$Lambda$c$9dYZnO87Gqt30hOB0a_YmRj07U4 INSTANCE = new $$Lambda$c$9dYZnO87Gqt30hOB0a_YmRj07U4();

    private /* synthetic */ $$Lambda$c$9dYZnO87Gqt30hOB0a_YmRj07U4() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Input that is not a Throwable fails the cast with ClassCastException.
        LaunchPresenter._lambda$9dYZnO87Gqt30hOB0a_YmRj07U4((Throwable) obj);
    }
}
