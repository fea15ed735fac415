/*
 * Runnable that captures a HomeActivity and a View. On each run it passes them, activity first, to
 * the static HomeActivity.GuideTargetHandler.lambda$handle$0.
 */
package com.main.ui.activity;

import android.view.View;

public final class $$Lambda$HomeActivity$GuideTargetHandler$lidXPy6hjSJhaAmvmbIdi3I7cvc implements Runnable {
    public final HomeActivity f$0;
    public final View f$1;

    public $$Lambda$HomeActivity$GuideTargetHandler$lidXPy6hjSJhaAmvmbIdi3I7cvc(HomeActivity homeActivity, View view) {
        this.f$0 = homeActivity;
        this.f$1 = view;
    }

    @Override
    public final void run() {
        HomeActivity.GuideTargetHandler.lambda$handle$0(this.f$0, this.f$1);
    }
}
