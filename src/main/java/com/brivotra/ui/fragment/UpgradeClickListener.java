package com.brivotra.ui.fragment;

import android.view.View;

/**
 * Forwards each click, with its view, to the fragment's click handler.
 */
public final class UpgradeClickListener implements View.OnClickListener {
  public final UpgradeFragment fragment;

  public UpgradeClickListener(UpgradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.onUpdateClicked(v);
  }
}
