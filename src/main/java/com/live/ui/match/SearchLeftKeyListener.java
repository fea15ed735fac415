/*
 * Routes key events from a view to the static SearchLiveFragment.handleSearchLeftKey, bound to the
 * fragment supplied at construction.
 */
package com.live.ui.match;

import android.view.KeyEvent;
import android.view.View;

public final class SearchLeftKeyListener implements View.OnKeyListener {
    public final /* synthetic */ SearchLiveFragment fragment;

    public SearchLeftKeyListener(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // A true result marks the event consumed, so Android stops dispatching it further.
        return SearchLiveFragment.handleSearchLeftKey(this.fragment, view, keyCode, keyEvent);
    }
}
