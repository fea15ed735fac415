/*
 * Adapts HomePresenter.checkColumnCache to ObservableOnSubscribe. Each subscription runs that
 * check with the captured cache reference, index, result reference and presenter, and hands it the
 * emitter.
 */
package com.prinolix.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class HomePresenterColumnCacheSubscriber(
    val cacheRef: Ref.ObjectRef<*>,
    val index: Int,
    val resultRef: Ref.ObjectRef<*>,
    val presenter: HomePresenter,
) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        HomePresenter.checkColumnCache(cacheRef, index, resultRef, presenter, emitter)
    }
}
