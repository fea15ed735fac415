/*
 * Observable source that, on each subscription, hands the emitter to
 * VodPlayFragment.fetchRecordInfo with the bound fragment, so what the Observable emits, and when
 * it ends, is decided there.
 */
package com.prinolix.ui.player;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RecordInfoSubscriber implements ObservableOnSubscribe {
    private final VodPlayFragment fragment;

    RecordInfoSubscriber(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter observableEmitter) {
        VodPlayFragment.fetchRecordInfo(fragment, observableEmitter);
    }
}
