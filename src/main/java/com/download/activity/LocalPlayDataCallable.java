/*
 * Callable that returns the result of LocalPlayActivity.loadData for the activity captured at
 * construction, computed on whichever thread calls it.
 */
package com.download.activity;

import java.util.concurrent.Callable;

public final class LocalPlayDataCallable implements Callable {

    public final LocalPlayActivity activity;

    public LocalPlayDataCallable(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final Object call() {
        return LocalPlayActivity.loadData(activity);
    }
}
