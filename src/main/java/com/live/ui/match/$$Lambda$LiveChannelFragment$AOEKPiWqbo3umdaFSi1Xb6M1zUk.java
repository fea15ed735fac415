/*
 * RxJava filter condition over Integers: each value is judged by a static LiveChannelFragment
 * method that also receives the list and fragment captured at construction.
 */
package com.live.ui.match;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$AOEKPiWqbo3umdaFSi1Xb6M1zUk implements Predicate {
    /**
     * Holds the reference passed in, so changes made to that list after construction are visible
     * when values are tested.
     */
    public final /* synthetic */ ArrayList f$0;
    public final /* synthetic */ LiveChannelFragment f$1;

    public /* synthetic */ $$Lambda$LiveChannelFragment$AOEKPiWqbo3umdaFSi1Xb6M1zUk(ArrayList arrayList, LiveChannelFragment liveChannelFragment) {
        this.f$0 = arrayList;
        this.f$1 = liveChannelFragment;
    }

    @Override
    public final boolean test(Object obj) {
        // The cast expects each value to be an Integer; anything else raises ClassCastException.
        return LiveChannelFragment._lambda$AOEKPiWqbo3umdaFSi1Xb6M1zUk(this.f$0, this.f$1, (Integer) obj);
    }
}
