/*
 * On each subscription, passes both refs, the presenter and the emitter to
 * HomePresenter.subscribeInitial. This is the same as the indexed variant, but without an index.
 */
package com.main.home.mvp.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class HomeRefSubscribe(private val ref: Ref.ObjectRef<*>,
                       private val presenter: HomePresenter,
                       private val otherRef:  Ref.ObjectRef<*>) :  ObservableOnSubscribe<Any?> {
    override fun subscribe(it: ObservableEmitter<Any?>) {
        HomePresenter.subscribeInitial(ref,presenter,otherRef,it)
    }
}
