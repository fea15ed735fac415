/*
 * Runnable that captures a HomeActivity and, on each run, passes it to the static
 * HomeActivity.lambda$onWindowFocusChanged$7.
 */
package com.main.ui.activity;

public final class $$Lambda$HomeActivity$ZD_$_a8DiRfVa4vNHpV6W7wqhbNmo implements Runnable {
    public final HomeActivity f$0;

    public $$Lambda$HomeActivity$ZD_$_a8DiRfVa4vNHpV6W7wqhbNmo(HomeActivity homeActivity) {
        this.f$0 = homeActivity;
    }

    @Override
    public final void run() {
        HomeActivity.lambda$onWindowFocusChanged$7(this.f$0);
    }
}
