/*
 * Forwards clicks to LivePlayFragment.onRootClick with the fragment given at construction and the
 * clicked view.
 */
package com.live.ui.fragment;

import android.view.View;

public final class LivePlayRootClickListener implements View.OnClickListener {

    private final LivePlayFragment fragment;

    public LivePlayRootClickListener(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LivePlayFragment.onRootClick(fragment, v);
    }
}
