/*
 * Click listener that holds one FavoriteAdapter and one FavoriteList entry and passes both, with
 * the clicked view, to FavoriteAdapter.lambda$null$0.
 */
package com.brivotra.adapter;

import android.view.View;

import com.rentarex.result.FavoriteList;

public final class $$Lambda$FavoriteAdapter$CUJIaMft_$_reZpg20d44mYQM_Iy4 implements View.OnClickListener {
    public final FavoriteAdapter f$0;
    /**
     * The entry is final and set once, so every click reports this same entry; a view bound to
     * other data needs a new listener.
     */
    public final FavoriteList f$1;

    public $$Lambda$FavoriteAdapter$CUJIaMft_$_reZpg20d44mYQM_Iy4(FavoriteAdapter favoriteAdapter, FavoriteList favoriteList) {
        this.f$0 = favoriteAdapter;
        this.f$1 = favoriteList;
    }

    @Override
    public final void onClick(View view) {
        FavoriteAdapter.lambda$null$0(this.f$0, this.f$1, view);
    }
}
