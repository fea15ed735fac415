/*
 * Runnable that captures a HomeActivity and, on each run, passes it to the static
 * HomeActivity.lambda$onResume$8.
 */
package com.main.ui.activity;

public final class $$Lambda$HomeActivity$pIjp8hio1V48AX3bJAzfJzDhxhA implements Runnable {
    public final HomeActivity f$0;

    public $$Lambda$HomeActivity$pIjp8hio1V48AX3bJAzfJzDhxhA(HomeActivity homeActivity) {
        this.f$0 = homeActivity;
    }

    @Override
    public final void run() {
        HomeActivity.lambda$onResume$8(this.f$0);
    }
}
