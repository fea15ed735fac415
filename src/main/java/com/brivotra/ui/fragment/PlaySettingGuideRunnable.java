/*
 * Defers a call to PlaySettingFragment.showPlaySettingGuide until run executes, passing the
 * fragment first and then the dialog, both captured at construction.
 */
package com.brivotra.ui.fragment;

import com.module.view.GuideDialog;

public final class PlaySettingGuideRunnable implements Runnable {
  public final PlaySettingFragment fragment;

  public final GuideDialog dialog;

  public PlaySettingGuideRunnable(PlaySettingFragment fragment, GuideDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    PlaySettingFragment.showPlaySettingGuide(fragment, dialog);
  }
}
