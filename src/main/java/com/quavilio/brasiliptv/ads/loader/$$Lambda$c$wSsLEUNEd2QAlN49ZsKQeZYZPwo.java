/*
 * Callable bound to a LaunchPresenter whose call() returns the result of a static LaunchPresenter
 * method applied to that presenter.
 */
package com.quavilio.brasiliptv.ads.loader;

import java.util.concurrent.Callable;

public final /* synthetic */ class $$Lambda$c$wSsLEUNEd2QAlN49ZsKQeZYZPwo implements Callable {
    public final /* synthetic */ LaunchPresenter f$0;

    public /* synthetic */ $$Lambda$c$wSsLEUNEd2QAlN49ZsKQeZYZPwo(LaunchPresenter launchPresenter) {
        this.f$0 = launchPresenter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Nothing is caught here, so an unchecked exception from the target reaches the caller
        // directly.
        return LaunchPresenter._lambda$wSsLEUNEd2QAlN49ZsKQeZYZPwo(this.f$0);
    }
}
