/*
 * Adapts an RxJava Consumer: each emitted Int is forwarded to
 * LiveChannelFragment.onPlayIndexChange with the captured references and host.
 */
package com.live.ui.match

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class PlayIndexChangeConsumer(val ref:Ref.ObjectRef<Int>,val index:Ref.IntRef
,val host:LiveChannelFragment) : Consumer<Int> {
    override fun accept(t: Int) {
        LiveChannelFragment.onPlayIndexChange(ref,index,host,t)
    }

}
