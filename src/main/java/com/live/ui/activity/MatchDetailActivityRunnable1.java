/*
 * Runnable that, when run, passes the activity it holds to the static
 * MatchDetailActivity.loadFeatureTask method.
 */
package com.live.ui.activity;

public final class MatchDetailActivityRunnable1 implements Runnable {
  public final MatchDetailActivity activity;

  public MatchDetailActivityRunnable1(MatchDetailActivity matchDetailActivity) {
    this.activity = matchDetailActivity;
  }

  @Override
  public final void run() {
    MatchDetailActivity.loadFeatureTask(this.activity);
  }
}
