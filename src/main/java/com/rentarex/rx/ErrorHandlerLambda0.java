/*
 * Function that casts its input to Throwable and hands it, with the Observable captured at
 * construction, to FallbackRetry.resolveFallback, returning that result.
 */
package com.rentarex.rx;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ErrorHandlerLambda0 implements Function {
    public final Observable $observable;

    public ErrorHandlerLambda0(Observable observable) {
        this.$observable = observable;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return FallbackRetry.resolveFallback(this.$observable, (Throwable) obj);
    }
}
