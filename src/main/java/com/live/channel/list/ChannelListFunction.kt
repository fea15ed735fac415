/*
 * An RxJava mapping step that turns each incoming Int into a channel list by delegating to the
 * presenter.
 */
package com.live.channel.list

import com.rentarex.result.Channel
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class ChannelListFunction(val presenter: ChannelListPresenter, val selectObject: Ref.ObjectRef<ArrayList<Channel>>, val newIndex: Ref.IntRef) : Function<Int, ArrayList<Channel>> {

    override fun apply(t: Int): ArrayList<Channel> {
        // Both Ref boxes are mutable and reused on every call.
        return presenter.mapIndex(selectObject, newIndex, t)
    }
}
