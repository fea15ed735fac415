/*
 * Focus listener bound to one MatchRankCategoryActivity; every focus gain or loss is forwarded
 * with the view and hasFocus flag to the static handleFocusChange.
 */
package com.live.ui.activity;

import android.view.View;

public final class MatchRankCategoryActivityFocusChangeListener implements View.OnFocusChangeListener {
  public final MatchRankCategoryActivity activity;

  public MatchRankCategoryActivityFocusChangeListener(MatchRankCategoryActivity matchRankCategoryActivity) {
    this.activity = matchRankCategoryActivity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    MatchRankCategoryActivity.handleFocusChange(this.activity, view, hasFocus);
  }
}
