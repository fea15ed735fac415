/*
 * Key listener for the scroll view given at construction; the boolean from
 * VodDetailBottomScrollView.handleDownKey tells Android whether the key event was consumed.
 */
package com.prinolix.view;

import android.view.KeyEvent;
import android.view.View;

public final class DownKeyListener implements View.OnKeyListener {
    public final VodDetailBottomScrollView owner;

    public DownKeyListener(VodDetailBottomScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return VodDetailBottomScrollView.handleDownKey(this.owner, view, keyCode, event);
    }
}
