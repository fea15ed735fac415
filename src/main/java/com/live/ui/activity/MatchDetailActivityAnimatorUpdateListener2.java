/*
 * Animator update listener that hands each frame's ValueAnimator, together with the activity
 * captured at construction, to the static MatchDetailActivity.onLayoutAnimatorUpdate.
 */
package com.live.ui.activity;

import android.animation.ValueAnimator;

public final class MatchDetailActivityAnimatorUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
  public final MatchDetailActivity activity;

  public MatchDetailActivityAnimatorUpdateListener2(MatchDetailActivity matchDetailActivity) {
    this.activity = matchDetailActivity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    MatchDetailActivity.onLayoutAnimatorUpdate(this.activity, valueAnimator);
  }
}
