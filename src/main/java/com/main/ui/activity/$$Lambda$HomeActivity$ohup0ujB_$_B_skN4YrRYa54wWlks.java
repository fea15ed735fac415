/*
 * Runnable that captures a GuideDialog and a HomeActivity. On each run it passes them, dialog
 * first, to the static HomeActivity.lambda$showGuide$2.
 */
package com.main.ui.activity;

import com.module.view.GuideDialog;

public final class $$Lambda$HomeActivity$ohup0ujB_$_B_skN4YrRYa54wWlks implements Runnable {
    public final GuideDialog f$0;
    public final HomeActivity f$1;

    public $$Lambda$HomeActivity$ohup0ujB_$_B_skN4YrRYa54wWlks(GuideDialog guideDialog, HomeActivity homeActivity) {
        this.f$0 = guideDialog;
        this.f$1 = homeActivity;
    }

    @Override
    public final void run() {
        HomeActivity.lambda$showGuide$2(this.f$0, this.f$1);
    }
}
