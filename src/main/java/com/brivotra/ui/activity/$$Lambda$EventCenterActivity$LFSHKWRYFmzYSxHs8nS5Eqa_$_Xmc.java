/*
 * Acts as a key listener whose result is whatever a static EventCenterActivity handler returns for
 * the captured activity, the view, the key code and the event.
 */
package com.brivotra.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$EventCenterActivity$LFSHKWRYFmzYSxHs8nS5Eqa_$_Xmc implements View.OnKeyListener {
    public final /* synthetic */ EventCenterActivity f$0;

    public /* synthetic */ $$Lambda$EventCenterActivity$LFSHKWRYFmzYSxHs8nS5Eqa_$_Xmc(EventCenterActivity eventCenterActivity) {
        this.f$0 = eventCenterActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning true tells Android the key event was consumed; false lets it continue to other
        // handlers.
        return EventCenterActivity._lambda$LFSHKWRYFmzYSxHs8nS5Eqa_$_Xmc(this.f$0, view, i, keyEvent);
    }
}
