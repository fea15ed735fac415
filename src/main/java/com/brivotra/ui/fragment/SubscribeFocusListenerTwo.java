/*
 * Forwards each focus change to SubscribeFragment.onSubscribeFocusChangeTwo, adding the fragment
 * captured at construction to the view and focus flag.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class SubscribeFocusListenerTwo implements View.OnFocusChangeListener {
  public final SubscribeFragment fragment;

  public SubscribeFocusListenerTwo(SubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    SubscribeFragment.onSubscribeFocusChangeTwo(fragment, v, hasFocus);
  }
}
