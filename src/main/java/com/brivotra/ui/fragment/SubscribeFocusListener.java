/*
 * Forwards each focus change to SubscribeFragment.onSubscribeFocusChange, adding the fragment
 * captured at construction to the view and focus flag.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class SubscribeFocusListener implements View.OnFocusChangeListener {
  public final SubscribeFragment fragment;

  public SubscribeFocusListener(SubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    SubscribeFragment.onSubscribeFocusChange(fragment, v, hasFocus);
  }
}
