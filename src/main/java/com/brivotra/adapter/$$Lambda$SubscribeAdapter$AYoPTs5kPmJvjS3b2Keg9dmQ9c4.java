/*
 * Focus listener that holds a CommonViewHolder, a separate View and a SubscribeAdapter, and sends
 * each focus change to SubscribeAdapter.lambda$convert$2.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$SubscribeAdapter$AYoPTs5kPmJvjS3b2Keg9dmQ9c4 implements View.OnFocusChangeListener {
    public final CommonViewHolder f$0;
    /**
     * This View is fixed at construction and is distinct from the view whose focus changed, which
     * onFocusChange gets as its first argument.
     */
    public final View f$1;
    public final SubscribeAdapter f$2;

    public $$Lambda$SubscribeAdapter$AYoPTs5kPmJvjS3b2Keg9dmQ9c4(CommonViewHolder commonViewHolder, View view, SubscribeAdapter subscribeAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = view;
        this.f$2 = subscribeAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is true when focus is gained and false when it is lost.
        SubscribeAdapter.lambda$convert$2(this.f$0, this.f$1, this.f$2, view, z);
    }
}
