/*
 * Forwards each key event to FeedBackFragment.onFeedBackKeyTwo with the captured fragment and
 * returns its result, which tells Android whether the event was consumed.
 */
package com.brivotra.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class FeedBackKeyListenerTwo implements View.OnKeyListener {
  public final FeedBackFragment fragment;

  public FeedBackKeyListenerTwo(FeedBackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    return FeedBackFragment.onFeedBackKeyTwo(fragment, v, keyCode, event);
  }
}
