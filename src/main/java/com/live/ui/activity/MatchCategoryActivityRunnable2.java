/*
 * Runnable that, when run, passes the activity it holds to the static
 * MatchCategoryActivity.changeLogo method.
 */
package com.live.ui.activity;

public final class MatchCategoryActivityRunnable2 implements Runnable {
  public final MatchCategoryActivity activity;

  public MatchCategoryActivityRunnable2(MatchCategoryActivity matchCategoryActivity) {
    this.activity = matchCategoryActivity;
  }

  @Override
  public final void run() {
    MatchCategoryActivity.changeLogo(this.activity);
  }
}
