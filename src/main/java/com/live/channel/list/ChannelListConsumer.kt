/*
 * Forwards each channel list this RxJava Consumer receives, possibly null, to the presenter with
 * the stored index box and position.
 */
package com.live.channel.list

import com.rentarex.result.Channel
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ChannelListConsumer(val presenter: ChannelListPresenter, val newIndex: Ref.IntRef, val position: Int) : Consumer<ArrayList<Channel>> {
    override fun accept(it: ArrayList<Channel>?) {
        presenter.applyResult(newIndex, position, it)
    }
}
