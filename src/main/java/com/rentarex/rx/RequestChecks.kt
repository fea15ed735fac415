@file:JvmName("RequestChecks")

package com.rentarex.rx

import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Call forms of the RequestUtilsKt/ThrowableUtilsKt helpers: callers use them both as extensions
 * and as plain functions.
 */
fun isStringEmpty(s: String?): Boolean = s.isStringEmpty()

fun isStringNotEmpty(s: String?): Boolean = s.isStringNotEmpty()

fun <T> isListEmpty(list: List<T>?): Boolean = list.isListEmpty()

fun <T> isListNotEmpty(list: List<T>?): Boolean = list.isListNotEmpty()

fun isResultException(t: Throwable): Boolean = t.isResultException()

fun resolveErrorCode(t: Throwable, httpErrCode: String, ukHostErrCode: String, ukErrCode: String): String =
    t.resolveErrorCode(httpErrCode, ukHostErrCode, ukErrCode)

fun <T> bindLifecycle(observable: Observable<T>, lifecycle: LifecycleTransformer<T>?): Observable<T> =
    observable.bindLifecycle(lifecycle)

/** For views that hand out one untyped transformer as a property. */
@Suppress("UNCHECKED_CAST")
@JvmName("bindAnyLifecycle")
fun <R> Observable<R>.bindLifecycle(lifecycle: LifecycleTransformer<*>?): Observable<R> =
    lifecycle?.let { compose(it as LifecycleTransformer<R>) } ?: this

fun Disposable.disposeQuietly() = disposeQuietly(this)
