package com.rentarex.rx

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 请求失败后的降级处理
 *
 * 提供 onErrorResumeNext 使用的转换函数：
 * - 业务异常（ResultException）直接返回错误，不做降级
 * - 其他异常切换到备用 Observable 或下一个候选 Observable
 */
object FallbackRetry {
    /**
     * 简单降级（切换到单个备用 Observable）
     *
     * @param source 备用 Observable，为 null 时返回错误
     * @return onErrorResumeNext 转换函数
     */
    fun <T> fallbackOnError(source: Observable<T>?): Function<in Throwable, Observable<out T>> {
        // The same source instance is returned for every non-business error this function
        // receives.
        return Function { resolveFallback(source, it) }
    }

    /**
     * 解析 Observable 降级
     *
     * throwable 不是业务异常且备用 Observable 不为 null 时返回备用 Observable；
     * 否则返回错误 Observable。
     */
    private fun <T> resolveFallback(
        source: Observable<T>?,
        throwable: Throwable,
    ): Observable<T> {
        if (throwable.isResultException()) {
            return Observable.error(throwable)
        }
        return source ?: Observable.error(throwable)
    }

    /**
     * 多个候选 Observable 顺序降级
     *
     * ## 调用流程
     * 1. 如果是业务异常（ResultException）→ 直接返回错误
     * 2. 列表为空或索引越界 → 返回错误
     * 3. 否则通过 callBack(index) 通知外部，返回索引 index 的 Observable；
     *    若还有下一个候选，则其失败时继续降级到 index + 1
     *
     * @param httpsObservables 候选 Observable 列表
     * @param index 当前尝试的索引
     * @param callBack 切换回调，参数为当前索引
     * @return onErrorResumeNext 转换函数
     */
    fun <T> failover(
        httpsObservables: ArrayList<Observable<T>>,
        index: Int,
        callBack: (Int) -> Unit,
    ): Function<in Throwable, Observable<out T>> {
        // With three candidates and index 0, the first error calls callBack(0) and switches to
        // item 0; its failure calls callBack(1) and moves to item 1; item 1 failing leads to item
        // 2.
        return Function { throwable ->
            if (throwable.isResultException()) {
                Observable.error(throwable)
            } else if (httpsObservables.isListEmpty() || index >= httpsObservables.size) {
                Observable.error(throwable)
            } else {
                callBack.invoke(index)
                // The last candidate gets no handler, so its error ends the chain, as does a
                // business error from any earlier candidate.
                if (index + 1 < httpsObservables.size) {
                    httpsObservables[index].onErrorResumeNext(
                        failover(
                            httpsObservables,
                            index + 1,
                            callBack
                        )
                    )
                } else {
                    httpsObservables[index]
                }
            }
        }
    }
}
