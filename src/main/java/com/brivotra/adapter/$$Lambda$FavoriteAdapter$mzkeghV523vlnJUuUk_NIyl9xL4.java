/*
 * Focus listener that holds a CommonViewHolder, a separate View and a FavoriteAdapter, and sends
 * each focus change to FavoriteAdapter.lambda$convert$4.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$FavoriteAdapter$mzkeghV523vlnJUuUk_NIyl9xL4 implements View.OnFocusChangeListener {
    public final CommonViewHolder f$0;
    /**
     * This View is fixed at construction and is distinct from the view whose focus changed, which
     * arrives as the first onFocusChange argument.
     */
    public final View f$1;
    public final FavoriteAdapter f$2;

    public $$Lambda$FavoriteAdapter$mzkeghV523vlnJUuUk_NIyl9xL4(CommonViewHolder commonViewHolder, View view, FavoriteAdapter favoriteAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = view;
        this.f$2 = favoriteAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is true when the view gains focus and false when it loses it.
        FavoriteAdapter.lambda$convert$4(this.f$0, this.f$1, this.f$2, view, z);
    }
}
