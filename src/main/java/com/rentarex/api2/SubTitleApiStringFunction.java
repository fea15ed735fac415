/*
 * Wraps a SubTitleApi in an RxJava Function that passes each String item, with the API object, to
 * a static SubTitleApi method.
 */
package com.rentarex.api2;

import io.reactivex.functions.Function;

public final class SubTitleApiStringFunction implements Function {
    public final SubTitleApi subTitleApi;

    public SubTitleApiStringFunction(SubTitleApi subTitleApi) {
        this.subTitleApi = subTitleApi;
    }

    @Override
    public final Object apply(Object obj) {
        return SubTitleApi.lambda$null$0(this.subTitleApi, (String) obj);
    }
}
