/*
 * Touch listener that binds one SubscribeAdapter to one CommonViewHolder and passes every touch on
 * its view to SubscribeAdapter.lambda$convert$3.
 */
package com.brivotra.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$SubscribeAdapter$3Izu3F36ppByVwDtP5yMYuMnI_8 implements View.OnTouchListener {
    public final SubscribeAdapter f$0;
    public final CommonViewHolder f$1;

    public $$Lambda$SubscribeAdapter$3Izu3F36ppByVwDtP5yMYuMnI_8(SubscribeAdapter subscribeAdapter, CommonViewHolder commonViewHolder) {
        this.f$0 = subscribeAdapter;
        this.f$1 = commonViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The returned boolean is passed back to Android as is; true means the touch was consumed
        // and no other handler sees it.
        return SubscribeAdapter.lambda$convert$3(this.f$0, this.f$1, view, motionEvent);
    }
}
