/*
 * Key listener fixed to one nation adapter and position. It forwards each key event to
 * NationAdapter.onNationKey, and that return value decides whether the key is consumed or passed
 * on to other handlers.
 */
package com.module.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class NationKeyListener implements View.OnKeyListener {
    public final NationAdapter nationAdapter;
    public final int position;

    public NationKeyListener(NationAdapter nationAdapter, int position) {
        this.nationAdapter = nationAdapter;
        this.position = position;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return NationAdapter.onNationKey(this.nationAdapter, this.position, view, keyCode, event);
    }
}
