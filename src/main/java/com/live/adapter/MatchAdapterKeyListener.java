/*
 * Key handler bound to one MatchAdapter. Its result is whatever MatchAdapter.lambda returns, which
 * Android reads as whether the key event was consumed.
 */
package com.live.adapter;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class MatchAdapterKeyListener implements View.OnKeyListener {
    public final MatchAdapter adapter;

    public MatchAdapterKeyListener(MatchAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return MatchAdapter.lambda(this.adapter,view,keyCode,keyEvent);
    }
}
