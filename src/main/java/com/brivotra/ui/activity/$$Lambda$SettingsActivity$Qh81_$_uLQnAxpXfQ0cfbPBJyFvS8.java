/*
 * Turns each click into a call to a static SettingsActivity handler, passing the activity captured
 * in the constructor and the clicked view.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$SettingsActivity$Qh81_$_uLQnAxpXfQ0cfbPBJyFvS8 implements View.OnClickListener {
    /**
     * Keeps the activity reachable while the view holds this listener.
     */
    public final /* synthetic */ SettingsActivity f$0;

    public /* synthetic */ $$Lambda$SettingsActivity$Qh81_$_uLQnAxpXfQ0cfbPBJyFvS8(SettingsActivity settingsActivity) {
        this.f$0 = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity._lambda$Qh81_$_uLQnAxpXfQ0cfbPBJyFvS8(this.f$0, view);
    }
}
