/*
 * Forwards each focus change to RecordFragment.onRecordFocusChangeTwo, adding the fragment
 * captured at construction to the view and focus flag.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class RecordFocusListenerTwo implements View.OnFocusChangeListener {
  public final RecordFragment fragment;

  public RecordFocusListenerTwo(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    RecordFragment.onRecordFocusChangeTwo(fragment, v, hasFocus);
  }
}
