/*
 * Forwards focus changes to a static SettingsActivity handler with the activity and an int
 * captured at construction, then the view and focus state, so differently built instances share
 * one handler.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$SettingsActivity$M3rY_DAeWIdhc4I1fBgmb_$_fftJc implements View.OnFocusChangeListener {
    public final /* synthetic */ SettingsActivity f$0;
    /**
     * Fixed per instance and passed as the handler's second argument.
     */
    public final /* synthetic */ int f$1;

    public /* synthetic */ $$Lambda$SettingsActivity$M3rY_DAeWIdhc4I1fBgmb_$_fftJc(SettingsActivity settingsActivity, int i) {
        this.f$0 = settingsActivity;
        this.f$1 = i;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        SettingsActivity._lambda$M3rY_DAeWIdhc4I1fBgmb_$_fftJc(this.f$0, this.f$1, view, z);
    }
}
