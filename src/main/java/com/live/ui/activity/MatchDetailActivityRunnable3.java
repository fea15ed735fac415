/*
 * Runnable that stores a string and an activity at construction and later passes both to the
 * static MatchDetailActivity.applyPendingText.
 */
package com.live.ui.activity;

public final class MatchDetailActivityRunnable3 implements Runnable {
  public final String value;
  public final MatchDetailActivity activity;

  public MatchDetailActivityRunnable3(String str, MatchDetailActivity matchDetailActivity) {
    this.value = str;
    this.activity = matchDetailActivity;
  }

  @Override
  public final void run() {
    MatchDetailActivity.applyPendingText(this.value, this.activity);
  }
}
