/*
 * Adapts an RxJava Consumer: each received Disposable is passed, with the captured shared
 * reference, to LiveChannelFragment.storeDisposable.
 */
package com.live.ui.match

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ChannelDisposableStore(val ref:Ref.ObjectRef<Disposable> ):Consumer<Disposable> {

   override fun accept(t:Disposable) {
       LiveChannelFragment.storeDisposable(ref,t)
   }

}
