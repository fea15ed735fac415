/*
 * Forwards each focus change, with its view and focus flag, to CrSwitchFragment's static handler
 * together with the fragment captured at construction.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class CrSwitchFocusListener implements View.OnFocusChangeListener {
  public final CrSwitchFragment fragment;

  public CrSwitchFocusListener(CrSwitchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    CrSwitchFragment.onCrSwitchFocusChange(fragment, v, hasFocus);
  }
}
