/*
 * Relays focus changes to a static MyRecordActivity handler together with an activity and an int,
 * both fixed at construction, so instances built with different ints reach one handler with
 * different values.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$MyRecordActivity$OgEakcsAJXo0rAIBx839sS_$_Q1M4 implements View.OnFocusChangeListener {
    public final /* synthetic */ MyRecordActivity f$0;
    /**
     * Passed unchanged as the handler's second argument, ahead of the view and focus flag.
     */
    public final /* synthetic */ int f$1;

    public /* synthetic */ $$Lambda$MyRecordActivity$OgEakcsAJXo0rAIBx839sS_$_Q1M4(MyRecordActivity myRecordActivity, int i) {
        this.f$0 = myRecordActivity;
        this.f$1 = i;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        MyRecordActivity._lambda$OgEakcsAJXo0rAIBx839sS_$_Q1M4(this.f$0, this.f$1, view, z);
    }
}
