/*
 * Callable holding a list and the fragment; the work runs only when call is invoked, not at
 * construction, so the list is read at that moment.
 */
package com.live.ui.match;

import java.util.List;
import java.util.concurrent.Callable;

public final /* synthetic */ class $$Lambda$LiveContentFragment$FhY_AxTpM_z0jm7AmbfqJTP_3rA implements Callable {
    public final /* synthetic */ List f$0;
    public final /* synthetic */ LiveContentFragment f$1;

    public /* synthetic */ $$Lambda$LiveContentFragment$FhY_AxTpM_z0jm7AmbfqJTP_3rA(List list, LiveContentFragment liveContentFragment) {
        this.f$0 = list;
        this.f$1 = liveContentFragment;
    }

    @Override
    public final Object call() {
        return LiveContentFragment._lambda$FhY_AxTpM_z0jm7AmbfqJTP_3rA(this.f$0, this.f$1);
    }
}
