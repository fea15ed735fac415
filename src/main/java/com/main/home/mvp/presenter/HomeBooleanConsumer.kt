/*
 * Wraps a Boolean Rx callback: each result is passed, together with the presenter, ref, index,
 * position and key captured at construction, to HomePresenter.handleBooleanResult.
 */
package com.main.home.mvp.presenter

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class HomeBooleanConsumer(
    private val presenter: HomePresenter,
    private val ref: Ref.ObjectRef<*>,
    private val index: Int,
    private val position: Int?,
    private val key: String
) : Consumer<Boolean> {

    override fun accept(result: Boolean) {
        HomePresenter.handleBooleanResult(presenter, ref, index, position, key, result)
    }
}
