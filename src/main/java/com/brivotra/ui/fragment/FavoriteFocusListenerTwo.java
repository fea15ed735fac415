/*
 * Forwards each focus change to FavoriteFragment.onFavoriteFocusChangeTwo, passing the fragment
 * captured at construction ahead of the view and focus flag.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class FavoriteFocusListenerTwo implements View.OnFocusChangeListener {
  public final FavoriteFragment fragment;

  public FavoriteFocusListenerTwo(FavoriteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    FavoriteFragment.onFavoriteFocusChangeTwo(fragment, v, hasFocus);
  }
}
