/*
 * Wraps a value in Observable.just and flatMaps it through the given function, so request building
 * runs only on subscription; executeOnIo also applies SchedulerHelper.io2main() to the result.
 */
package com.rentarex.api2

import com.core.layout.SchedulerHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object RequestHelper {
    fun <T, R> execute(bean: T, func: Function<in T, out ObservableSource<out R>>):
            Observable<R> {
        return Observable.just(bean).flatMap(func)
    }

    fun <T, R> executeOnIo(bean: T, func: Function<in T, out ObservableSource<out R>>):
            Observable<R> {
        return Observable.just(bean)
            .flatMap(func)
            .compose(SchedulerHelper.io2main())
    }
}
