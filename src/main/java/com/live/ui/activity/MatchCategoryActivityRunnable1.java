/*
 * Runnable that, when run, calls the static MatchCategoryActivity.changeBg with the activity it
 * was constructed with.
 */
package com.live.ui.activity;

public final class MatchCategoryActivityRunnable1 implements Runnable {
  public final MatchCategoryActivity activity;

  public MatchCategoryActivityRunnable1(MatchCategoryActivity matchCategoryActivity) {
    this.activity = matchCategoryActivity;
  }

  @Override
  public final void run() {
    MatchCategoryActivity.changeBg(this.activity);
  }
}
