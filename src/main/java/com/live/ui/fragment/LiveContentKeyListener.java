/*
 * Routes key events from a content view to LiveContentFragment.handleContentKey with the captured
 * fragment and returns its result, so true consumes the key and false lets it propagate.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class LiveContentKeyListener implements View.OnKeyListener {

    private final LiveContentFragment fragment;

    public LiveContentKeyListener(LiveContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return LiveContentFragment.handleContentKey(fragment, v, keyCode, event);
    }
}
