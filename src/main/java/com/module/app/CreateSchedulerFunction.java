/*
 * Stateless function used through one shared instance. It casts its input to a Callable and
 * returns what AppStartup.createIoScheduler produces, so an input that is not a Callable fails
 * with ClassCastException.
 */
package com.module.app;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class CreateSchedulerFunction implements Function {
    public static final CreateSchedulerFunction INSTANCE = new CreateSchedulerFunction();

    private CreateSchedulerFunction() {
    }

    @Override
    public final Object apply(Object callable) {
        return AppStartup.createIoScheduler((Callable) callable);
    }
}
