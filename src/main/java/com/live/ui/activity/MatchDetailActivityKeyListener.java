/*
 * Key listener with no state, exposed as the single INSTANCE; every key event goes to
 * MatchDetailActivity.handleKey, and a true result marks the event as consumed.
 */
package com.live.ui.activity;

import android.view.KeyEvent;
import android.view.View;

public final class MatchDetailActivityKeyListener implements View.OnKeyListener {
  public static final MatchDetailActivityKeyListener INSTANCE = new MatchDetailActivityKeyListener();

  private MatchDetailActivityKeyListener() {
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    return MatchDetailActivity.handleKey(view, keyCode, keyEvent);
  }
}
