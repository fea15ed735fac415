/*
 * Forwards each focus change to FavoriteFragment.onFavoriteFocusChange, adding the fragment
 * captured at construction to the view and focus flag.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class FavoriteFocusListener implements View.OnFocusChangeListener {
  public final FavoriteFragment fragment;

  public FavoriteFocusListener(FavoriteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    FavoriteFragment.onFavoriteFocusChange(fragment, v, hasFocus);
  }
}
