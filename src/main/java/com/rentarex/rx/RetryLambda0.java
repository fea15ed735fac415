/*
 * Function holding a list, a start position and a transform; each apply casts its input to
 * Throwable and passes all four to FallbackRetry.failoverStep, returning its result unchanged.
 */
package com.rentarex.rx;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class RetryLambda0 implements Function {
    public final ArrayList $list;
    public final int $start;
    public final Function1 $transform$inlined;

    public RetryLambda0(ArrayList arrayList, int i, Function1 function1) {
        this.$list = arrayList;
        this.$start = i;
        this.$transform$inlined = function1;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return FallbackRetry.failoverStep(this.$list, this.$start, this.$transform$inlined, (Throwable) obj);
    }
}
