/*
 * Defers a call to PersonalFragment.showGuideDialog until run executes, passing the dialog and
 * fragment captured at construction, dialog first and fragment second.
 */
package com.brivotra.ui.fragment;

import com.module.view.GuideDialog;

public final class PersonalFragmentGuideRunnable implements Runnable {
  public final GuideDialog dialog;

  public final PersonalFragment fragment;

  public PersonalFragmentGuideRunnable(
      com.module.view.GuideDialog dialog,
      PersonalFragment fragment) {
    this.dialog = dialog;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    PersonalFragment.showGuideDialog(dialog, fragment);
  }
}
