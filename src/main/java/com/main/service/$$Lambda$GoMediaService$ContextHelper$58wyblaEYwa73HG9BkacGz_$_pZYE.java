/*
 * Runnable that captures an Android Context at construction and, on each run, forwards it to the
 * static GoMediaService.ContextHelper.lambda$init$0.
 */
package com.main.service;

import android.content.Context;

public final class $$Lambda$GoMediaService$ContextHelper$58wyblaEYwa73HG9BkacGz_$_pZYE implements Runnable {
    public final Context f$0;

    public $$Lambda$GoMediaService$ContextHelper$58wyblaEYwa73HG9BkacGz_$_pZYE(Context context) {
        this.f$0 = context;
    }

    @Override
    public final void run() {
        GoMediaService.ContextHelper.lambda$init$0(this.f$0);
    }
}
