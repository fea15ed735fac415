/*
 * Callable with no captured state; its call returns whatever the static HomeActivity.lambda$call$0
 * returns.
 */
package com.main.ui.activity;

import java.util.concurrent.Callable;

public final class $$Lambda$HomeActivity$OEpMxKntRKkwQmxUi9H2R8Mi9ow implements Callable {
    /**
     * The Callable has no fields, so one shared instance is enough.
     */
    public static final $$Lambda$HomeActivity$OEpMxKntRKkwQmxUi9H2R8Mi9ow INSTANCE = new $$Lambda$HomeActivity$OEpMxKntRKkwQmxUi9H2R8Mi9ow();

    private $$Lambda$HomeActivity$OEpMxKntRKkwQmxUi9H2R8Mi9ow() {
    }

    @Override
    public final Object call() {
        return HomeActivity.lambda$call$0();
    }
}
