/*
 * Key-intercept hook for a leanback BaseGridView: VodDetailBottomScrollView.handleUpKey gets the
 * scroll view and event, and a true result marks the event consumed before the grid handles it
 * itself.
 */
package com.prinolix.view;

import android.view.KeyEvent;

import com.open.leanback.widget.BaseGridView;

public final class InterceptKeyListener implements BaseGridView.OnKeyInterceptListener {
    public final VodDetailBottomScrollView owner;

    public InterceptKeyListener(VodDetailBottomScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent event) {
        return VodDetailBottomScrollView.handleUpKey(this.owner, event);
    }
}
