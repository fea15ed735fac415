/*
 * Click listener that holds one SubscribeAdapter and one SubscribeData and hands both, with the
 * clicked view, to SubscribeAdapter.lambda$null$4.
 */
package com.brivotra.adapter;

import android.view.View;

import com.rentarex.result.SubscribeData;

public final class $$Lambda$SubscribeAdapter$zeq7rVO9XxTV1IwdssF_3YX688M implements View.OnClickListener {
    public final SubscribeAdapter f$0;
    /**
     * The data is final, so each click reports the entry this listener was built with.
     */
    public final SubscribeData f$1;

    public $$Lambda$SubscribeAdapter$zeq7rVO9XxTV1IwdssF_3YX688M(SubscribeAdapter subscribeAdapter, SubscribeData subscribeData) {
        this.f$0 = subscribeAdapter;
        this.f$1 = subscribeData;
    }

    @Override
    public final void onClick(View view) {
        SubscribeAdapter.lambda$null$4(this.f$0, this.f$1, view);
    }
}
