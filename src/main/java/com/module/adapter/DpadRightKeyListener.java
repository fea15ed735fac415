/*
 * Stateless key listener used through one shared instance. It passes every key event unchanged to
 * TabAdapter.isDpadRightDown, and that result decides whether the event is consumed.
 */
package com.module.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class DpadRightKeyListener implements View.OnKeyListener {
    public static final DpadRightKeyListener INSTANCE = new DpadRightKeyListener();

    private DpadRightKeyListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return TabAdapter.isDpadRightDown(view, keyCode, event);
    }
}
