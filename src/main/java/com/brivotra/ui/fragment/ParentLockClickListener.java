/*
 * Forwards each click, with its view, to ParentLockFragment.onParentLockClick along with the
 * fragment captured at construction, so one listener serves that fragment.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class ParentLockClickListener implements View.OnClickListener {
  public final ParentLockFragment fragment;

  public ParentLockClickListener(ParentLockFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    ParentLockFragment.onParentLockClick(fragment, v);
  }
}
