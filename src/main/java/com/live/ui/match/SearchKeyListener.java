/*
 * Routes key events from a view to the static SearchLiveFragment.handleSearchKeyEvent, bound to
 * the fragment supplied at construction.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final class SearchKeyListener implements View.OnKeyListener {
    public final /* synthetic */ SearchLiveFragment fragment;

    public SearchKeyListener(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // A true result marks the event consumed, so Android stops dispatching it further.
        return SearchLiveFragment.handleSearchKeyEvent(this.fragment, view, keyCode, keyEvent);
    }
}
