/*
 * Forwards focus changes to SearchLiveFragment.onFeedbackFocusChangedLambda, along with the
 * fragment instance captured when the listener was created.
 */
package com.live.ui.match;

import android.view.View;

public final class SearchFeedbackFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ SearchLiveFragment fragment;

    public SearchFeedbackFocusListener(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view and focus flag are passed through unmodified.
        SearchLiveFragment.onFeedbackFocusChangedLambda(this.fragment, view, hasFocus);
    }
}
