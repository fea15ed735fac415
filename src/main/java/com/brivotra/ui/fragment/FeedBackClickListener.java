/*
 * Forwards each click, with its view, to FeedBackFragment.onFeedBackClick together with the
 * fragment captured at construction.
 */
package com.brivotra.ui.fragment;

import android.view.View;

public final class FeedBackClickListener implements View.OnClickListener {
  public final FeedBackFragment fragment;

  public FeedBackClickListener(FeedBackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    FeedBackFragment.onFeedBackClick(fragment, v);
  }
}
