/*
 * Passes focus changes on a view to the static SearchLiveFragment.onSearchFocusChanged, bound to a
 * single fragment instance.
 */
package com.live.ui.match;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ SearchLiveFragment fragment;

    public SearchFocusListener(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both focus gains and losses reach the handler.
        SearchLiveFragment.onSearchFocusChanged(this.fragment, view, hasFocus);
    }
}
