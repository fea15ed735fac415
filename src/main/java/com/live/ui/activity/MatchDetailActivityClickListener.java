/*
 * Click listener with no state, shared through the single INSTANCE; each click passes the clicked
 * view to the static MatchDetailActivity.handleClick.
 */
package com.live.ui.activity;

import android.view.View;

public final class MatchDetailActivityClickListener implements View.OnClickListener {
  public static final MatchDetailActivityClickListener INSTANCE = new MatchDetailActivityClickListener();

  private MatchDetailActivityClickListener() {
  }

  @Override
  public final void onClick(View view) {
    MatchDetailActivity.handleClick(view);
  }
}
