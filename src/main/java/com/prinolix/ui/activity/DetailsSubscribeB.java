/*
 * Built like DetailsSubscribeA but delegates to subscribeDetailsB, and it carries only the
 * activity, with no map.
 */
package com.prinolix.ui.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 详情界面另一个 Observable 订阅，转发到 VodDetailsActivity
 */
public final class DetailsSubscribeB implements ObservableOnSubscribe {
    public final VodDetailsActivity activity;

    public DetailsSubscribeB(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter e) {
        // Each subscription gets a fresh emitter and a separate call into the activity.
        VodDetailsActivity.subscribeDetailsB(activity, e);
    }
}
