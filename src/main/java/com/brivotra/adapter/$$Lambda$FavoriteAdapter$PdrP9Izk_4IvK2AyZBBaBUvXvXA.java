/*
 * Key listener that holds a CommonViewHolder and a FavoriteAdapter and passes each key event to
 * FavoriteAdapter.lambda$convert$5, holder first.
 */
package com.brivotra.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$FavoriteAdapter$PdrP9Izk_4IvK2AyZBBaBUvXvXA implements View.OnKeyListener {
    public final CommonViewHolder f$0;
    public final FavoriteAdapter f$1;

    public $$Lambda$FavoriteAdapter$PdrP9Izk_4IvK2AyZBBaBUvXvXA(CommonViewHolder commonViewHolder, FavoriteAdapter favoriteAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = favoriteAdapter;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The key code i and the KeyEvent pass through untouched; a true result tells Android the
        // key was handled.
        return FavoriteAdapter.lambda$convert$5(this.f$0, this.f$1, view, i, keyEvent);
    }
}
