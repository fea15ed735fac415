/*
 * Idle handler that delegates to MatchDetailActivity.loadFocusPicWhenIdle when the message queue
 * runs out of messages.
 */
package com.live.ui.activity;

import android.os.MessageQueue;

public final class MatchDetailActivityIdleHandler implements MessageQueue.IdleHandler {
  public final MatchDetailActivity activity;

  public MatchDetailActivityIdleHandler(MatchDetailActivity matchDetailActivity) {
    this.activity = matchDetailActivity;
  }

  @Override
  public final boolean queueIdle() {
    // Returning true keeps this handler registered for later idle periods; false removes it after
    // this call.
    return MatchDetailActivity.loadFocusPicWhenIdle(this.activity);
  }
}
