/*
 * Touch listener that binds one FavoriteAdapter to one CommonViewHolder and passes every touch on
 * its view to FavoriteAdapter.lambda$convert$1.
 */
package com.brivotra.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$FavoriteAdapter$5MlsJ6ddgNEcxPDP7VQp1WNlXBs implements View.OnTouchListener {
    public final FavoriteAdapter f$0;
    public final CommonViewHolder f$1;

    public $$Lambda$FavoriteAdapter$5MlsJ6ddgNEcxPDP7VQp1WNlXBs(FavoriteAdapter favoriteAdapter, CommonViewHolder commonViewHolder) {
        this.f$0 = favoriteAdapter;
        this.f$1 = commonViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The boolean from lambda$convert$1 is returned unchanged, so that method decides whether
        // Android treats the touch as consumed.
        return FavoriteAdapter.lambda$convert$1(this.f$0, this.f$1, view, motionEvent);
    }
}
