/*
 * Key listener that holds a CommonViewHolder and a SubscribeAdapter and passes each key event to
 * SubscribeAdapter.lambda$convert$7, holder first.
 */
package com.brivotra.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$SubscribeAdapter$wFrakQ5drZhS21pLZnsYVrRB3bY implements View.OnKeyListener {
    public final CommonViewHolder f$0;
    public final SubscribeAdapter f$1;

    public $$Lambda$SubscribeAdapter$wFrakQ5drZhS21pLZnsYVrRB3bY(CommonViewHolder commonViewHolder, SubscribeAdapter subscribeAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = subscribeAdapter;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key code i and the KeyEvent go through untouched; the boolean result tells Android
        // whether the key was handled.
        return SubscribeAdapter.lambda$convert$7(this.f$0, this.f$1, view, i, keyEvent);
    }
}
