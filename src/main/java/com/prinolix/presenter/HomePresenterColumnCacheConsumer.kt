/*
 * Holds a cache reference, column index, id and key so that a value emitted by an Rx stream can be
 * cast to Boolean and passed on to HomePresenter.onColumnCacheChecked.
 */
package com.prinolix.presenter

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class HomePresenterColumnCacheConsumer(
    val presenter: HomePresenter,
    val cacheRef: Ref.ObjectRef<*>,
    val index: Int,
    val id: Int?,
    val key: String,
) : Consumer<Any> {
    override fun accept(t: Any) {
        HomePresenter.onColumnCacheChecked(presenter, cacheRef, index, id, key, t as Boolean)
    }
}
