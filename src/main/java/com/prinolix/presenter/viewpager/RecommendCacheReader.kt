/*
 * Supplies an RxJava ObservableOnSubscribe whose subscribe passes both held list references and
 * the emitter to readRecommendCache on every subscription.
 */
package com.prinolix.presenter.viewpager

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class RecommendCacheReader(
    private val cacheRef: Ref.ObjectRef<List<FlowSearchResult>?>,
    private val recommendRef: Ref.ObjectRef<List<FlowSearchResult>?>
) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        readRecommendCache(cacheRef, recommendRef, emitter)
    }
}
