/*
 * Runnable that keeps a Context and, when run, passes it to AdManager.lambda$null$19.
 */
package com.jalbevan;

import android.content.Context;

public final class ContextRunnable implements Runnable {
    public final Context context;

    public ContextRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AdManager.lambda$null$19(this.context);
    }
}
