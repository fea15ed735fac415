@file:JvmName("RequestUtilsKt")

package com.rentarex.rx

import android.text.TextUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import java.net.Proxy

// ==================== 空值判断工具 ====================

/** 判断字符串是否为空（null 或空字符串） */
fun String?.isStringEmpty(): Boolean = TextUtils.isEmpty(this)

/** 判断字符串是否不为空 */
fun String?.isStringNotEmpty(): Boolean = !TextUtils.isEmpty(this)

/** 判断列表是否为空（null 或空列表） */
fun <T> List<T>?.isListEmpty(): Boolean = isNullOrEmpty()

/** 判断列表是否不为空 */
fun <T> List<T>?.isListNotEmpty(): Boolean = !isNullOrEmpty()

/** 判断 Map 是否为空（null 或空 Map） */
fun <S, T> Map<S, T>?.isMapEmpty(): Boolean = isNullOrEmpty()

/** 安全解析字符串为 Int，失败返回 0 */
fun String?.parseInt(): Int {
    return try {
        // A null receiver gives 0 without an exception; "abc" or an out-of-range value such as
        // "2147483648" also gives 0, after printing the stack trace.
        this?.toInt() ?: 0
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        0
    }
}

/** 安全解析字符串为 Long，失败返回 0 */
fun String?.parseLong(): Long {
    return try {
        this?.toLong() ?: 0
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        0
    }
}

// ==================== RxJava 扩展 ====================

/** 绑定 RxJava 生命周期，lifecycle 为 null 时返回自身 */
fun <R> Observable<R>.bindLifecycle(lifecycle: LifecycleTransformer<R>?): Observable<R> {
    // A null transformer leaves the stream unbound, so it is not tied to any lifecycle.
    return lifecycle?.let { compose(it) } ?: this
}

/** bindLifecycle under the names the live presenters use */
fun <R> Observable<R>.composeLifecycle(lifecycle: LifecycleTransformer<R>?): Observable<R> = bindLifecycle(lifecycle)

fun <R> Observable<R>.applyLifecycle(lifecycle: LifecycleTransformer<R>?): Observable<R> = bindLifecycle(lifecycle)

/** 安全释放 Disposable */
fun disposeQuietly(disposable: Disposable?) {
    if (disposable != null && !disposable.isDisposed) {
        disposable.dispose()
    }
}

// ==================== OkHttp 扩展 ====================

/** 排除代理（mode 参数未使用） */
fun OkHttpClient.Builder.withoutProxy(mode: Int): OkHttpClient.Builder {
    // The mode argument is ignored; NO_PROXY makes OkHttp connect directly even when a system
    // proxy is set.
    return proxy(Proxy.NO_PROXY)
}
