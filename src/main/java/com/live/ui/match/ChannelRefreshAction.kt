/*
 * Adapts an RxJava Action: running it calls LiveChannelFragment.refreshSelection with the captured
 * host and shared index.
 */
package com.live.ui.match

import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

class ChannelRefreshAction(val host: LiveChannelFragment,val index:Ref.IntRef)
    : Action {
    override fun run() {
        LiveChannelFragment.refreshSelection(host,index)
    }

}
