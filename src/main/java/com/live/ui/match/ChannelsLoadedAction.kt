/*
 * Adapts an RxJava Action: running it calls LiveChannelFragment.onChannelsLoaded with the host,
 * shared index, channel list and flag captured at construction.
 */
package com.live.ui.match

import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

class ChannelsLoadedAction(val host: LiveChannelFragment, val index :Ref.IntRef,val channels : ArrayList<*>
,val flag:Boolean) : Action {
    override fun run() {
        LiveChannelFragment.onChannelsLoaded(host,index,channels,flag)
    }

}
