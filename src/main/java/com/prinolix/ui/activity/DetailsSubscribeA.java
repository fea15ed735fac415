/*
 * Observable source that delegates its subscribe step to VodDetailsActivity.subscribeDetailsA,
 * passing the stored activity and the emitter.
 */
package com.prinolix.ui.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 详情界面 Observable 订阅，转发到 VodDetailsActivity
 */
public final class DetailsSubscribeA implements ObservableOnSubscribe {
    public final VodDetailsActivity activity;

    public DetailsSubscribeA(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter e) {
        // Called once per subscription, so each subscriber triggers its own run of
        // subscribeDetailsA.
        VodDetailsActivity.subscribeDetailsA(activity, e);
    }
}
