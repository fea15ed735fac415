/*
 * Adapts an RxJava Consumer: each emitted Int is forwarded, with the captured host and reference,
 * to HomeLiveFragment.onPlayingIndexFound.
 */
package com.live.ui.match

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class HomePlayingIndexConsumer(val host: HomeLiveFragment,val ref:Ref.ObjectRef<Int>)
    :Consumer<Int> {

    override fun accept(t: Int) {
       HomeLiveFragment.onPlayingIndexFound(host,ref,t)
    }

}
