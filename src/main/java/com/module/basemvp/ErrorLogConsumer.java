/*
 * Stateless RxJava Consumer singleton that casts each emitted item to Throwable and hands it to a
 * static BaseMVPActivity method.
 */
package com.module.basemvp;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {}

    @Override
    public final void accept(Object it) {
        BaseMVPActivity._lambda$50BJosBfuWJPU2K8IhrOAb83_$_qU((Throwable) it);
    }
}
