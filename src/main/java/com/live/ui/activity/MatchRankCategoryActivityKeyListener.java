/*
 * Key listener bound to one MatchRankCategoryActivity; it forwards the view, key code and event to
 * the static handleKey and returns its answer, where true marks the event consumed.
 */
package com.live.ui.activity;

import android.view.KeyEvent;
import android.view.View;

public final class MatchRankCategoryActivityKeyListener implements View.OnKeyListener {
  public final MatchRankCategoryActivity activity;

  public MatchRankCategoryActivityKeyListener(MatchRankCategoryActivity matchRankCategoryActivity) {
    this.activity = matchRankCategoryActivity;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    return MatchRankCategoryActivity.handleKey(this.activity, view, keyCode, keyEvent);
  }
}
