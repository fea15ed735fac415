/*
 * Adapts an RxJava Consumer: each emitted Int is forwarded to
 * LiveChannelFragment.onChannelFiltered, together with the fixed host, list and flag and the two
 * shared references.
 */
package com.live.ui.match

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ChannelFilteredConsumer(val ref:Ref.ObjectRef<Int>,val index :Ref.IntRef,val host:LiveChannelFragment,
                              val channels:ArrayList<*>,val flag:Boolean) : Consumer<Int> {
    override fun accept(t: Int) {
       LiveChannelFragment.onChannelFiltered(ref,index,host,channels,flag,t)
    }

}
