/*
 * Runnable that, when run, passes the activity it holds to the static
 * MatchDetailActivity.layoutChangeTask method.
 */
package com.live.ui.activity;

public final class MatchDetailActivityRunnable2 implements Runnable {
  public final MatchDetailActivity activity;

  public MatchDetailActivityRunnable2(MatchDetailActivity matchDetailActivity) {
    this.activity = matchDetailActivity;
  }

  @Override
  public final void run() {
    MatchDetailActivity.layoutChangeTask(this.activity);
  }
}
