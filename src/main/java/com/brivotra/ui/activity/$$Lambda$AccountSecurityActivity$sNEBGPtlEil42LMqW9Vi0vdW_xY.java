/*
 * Adapts focus changes into a call to a static AccountSecurityActivity handler, passing the
 * activity captured at construction plus the view and its new focus state.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$AccountSecurityActivity$sNEBGPtlEil42LMqW9Vi0vdW_xY implements View.OnFocusChangeListener {
    /**
     * Set once in the constructor, so every callback reaches the same activity.
     */
    public final /* synthetic */ AccountSecurityActivity f$0;

    public /* synthetic */ $$Lambda$AccountSecurityActivity$sNEBGPtlEil42LMqW9Vi0vdW_xY(AccountSecurityActivity accountSecurityActivity) {
        this.f$0 = accountSecurityActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        AccountSecurityActivity._lambda$sNEBGPtlEil42LMqW9Vi0vdW_xY(this.f$0, view, z);
    }
}
