/*
 * Routes key events to ReserveFragment.onEpgKey with the captured fragment and returns its answer,
 * where true stops further key dispatch.
 */
package com.live.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class EpgKeyListener implements View.OnKeyListener {

    private final ReserveFragment fragment;

    public EpgKeyListener(ReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return ReserveFragment.onEpgKey(fragment, v, keyCode, event);
    }
}
