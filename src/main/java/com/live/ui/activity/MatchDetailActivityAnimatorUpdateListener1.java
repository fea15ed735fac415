/*
 * Animator update listener that hands each frame's ValueAnimator, together with the activity
 * captured at construction, to the static MatchDetailActivity.onScrollAnimatorUpdate.
 */
package com.live.ui.activity;

import android.animation.ValueAnimator;

public final class MatchDetailActivityAnimatorUpdateListener1 implements ValueAnimator.AnimatorUpdateListener {
  public final MatchDetailActivity activity;

  public MatchDetailActivityAnimatorUpdateListener1(MatchDetailActivity matchDetailActivity) {
    this.activity = matchDetailActivity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    MatchDetailActivity.onScrollAnimatorUpdate(this.activity, valueAnimator);
  }
}
