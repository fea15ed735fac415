/*
 * Acts as an Observable's subscribe action. On each subscription it passes both refs, the index,
 * the presenter and the emitter to HomePresenter.subscribeTimed.
 */
package com.main.home.mvp.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class HomeRefIndexSubscribe(private val ref: Ref.ObjectRef<*>,
                            private val index: Int,
                            private val presenter: HomePresenter,
                            private val otherRef: Ref.ObjectRef<*>) : ObservableOnSubscribe<Any?>{

    override fun subscribe(it: ObservableEmitter<Any?>) {
        HomePresenter.subscribeTimed(ref,index,presenter,otherRef,it)
    }

}
