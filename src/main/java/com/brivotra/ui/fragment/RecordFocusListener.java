/*
 * Forwards each focus change to RecordFragment.onRecordFocusChange, adding the fragment captured
 * at construction to the view and focus flag.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class RecordFocusListener implements View.OnFocusChangeListener {
  public final RecordFragment fragment;

  public RecordFocusListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    RecordFragment.onRecordFocusChange(fragment, v, hasFocus);
  }
}
