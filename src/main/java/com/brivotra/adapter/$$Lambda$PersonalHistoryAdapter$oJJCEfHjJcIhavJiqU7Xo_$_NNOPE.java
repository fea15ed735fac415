/*
 * Hover listener that holds only a PersonalHistoryAdapter and passes each hover event to
 * PersonalHistoryAdapter.lambda$onAttachedToRecyclerView$0.
 */
package com.brivotra.adapter;

import android.view.MotionEvent;
import android.view.View;

public final class $$Lambda$PersonalHistoryAdapter$oJJCEfHjJcIhavJiqU7Xo_$_NNOPE implements View.OnHoverListener {
    public final PersonalHistoryAdapter f$0;

    public $$Lambda$PersonalHistoryAdapter$oJJCEfHjJcIhavJiqU7Xo_$_NNOPE(PersonalHistoryAdapter personalHistoryAdapter) {
        this.f$0 = personalHistoryAdapter;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        // The result is returned unchanged; true marks the hover event as consumed for the view.
        return PersonalHistoryAdapter.lambda$onAttachedToRecyclerView$0(this.f$0, view, motionEvent);
    }
}
