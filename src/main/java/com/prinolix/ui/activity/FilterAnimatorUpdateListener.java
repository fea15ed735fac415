/*
 * Animation listener that forwards each frame update of a ValueAnimator, with the activity
 * captured at construction, to FilterActivity.onRightLayoutAnimationUpdate.
 */
package com.prinolix.ui.activity;

import android.animation.ValueAnimator;

public final class FilterAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FilterActivity activity;

    public FilterAnimatorUpdateListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FilterActivity.onRightLayoutAnimationUpdate(activity, valueAnimator);
    }
}
