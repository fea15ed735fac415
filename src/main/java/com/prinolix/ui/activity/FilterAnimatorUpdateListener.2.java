/*
 * Forwards each ValueAnimator frame to FilterActivity.handleAnimationUpdate along with the held
 * activity, so the static handler can read that frame's animated value for it.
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
        FilterActivity.handleAnimationUpdate(this.activity, valueAnimator);
    }
}
