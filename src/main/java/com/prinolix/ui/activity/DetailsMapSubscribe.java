/*
 * Observable source whose subscribe step is done by VodDetailsActivity.subscribeDetailsMap, given
 * the map and activity captured at construction plus the emitter.
 */
package com.prinolix.ui.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * 详情界面带 Map 的 Observable 订阅，转发到 VodDetailsActivity
 */
public final class DetailsMapSubscribe implements ObservableOnSubscribe {
    public final Map lineMap;
    public final VodDetailsActivity activity;

    public DetailsMapSubscribe(Map lineMap, VodDetailsActivity activity) {
        this.lineMap = lineMap;
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter e) {
        // Runs again for every subscriber, and each gets its own emitter but the same stored map.
        VodDetailsActivity.subscribeDetailsMap(lineMap, activity, e);
    }
}
