/*
 * Forwards each Boolean an RxJava stream delivers to onCacheChecked, together with the held cache
 * reference and presenter.
 */
package com.prinolix.presenter.viewpager

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class CacheCheckedConsumer(
    private val cacheRef: Ref.ObjectRef<List<FlowSearchResult>?>,
    private val presenter: ViewPagerPresenter
) : Consumer<Boolean> {

    override fun accept(flag: Boolean) {
        onCacheChecked(cacheRef, presenter, flag)
    }
}
