/*
 * Error consumer that casts each object it receives to Throwable and passes it, with the owning
 * AppStartup, to AppStartup.logFatalError.
 */
package com.module.app;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    public final AppStartup appStartup;

    public LogErrorConsumer(AppStartup appStartup) {
        this.appStartup = appStartup;
    }

    @Override
    public final void accept(Object throwable) {
        AppStartup.logFatalError(this.appStartup, (Throwable) throwable);
    }
}
