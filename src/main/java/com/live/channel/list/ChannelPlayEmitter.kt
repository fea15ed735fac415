/*
 * Serves as the subscribe body of an RxJava Observable of ProgramInfo. It hands every stored list
 * and Ref box, plus the live emitter, to the presenter's emitChannels, which decides what is
 * emitted and when the stream ends.
 */
package com.live.channel.list

import com.rentarex.result.Channel
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class ChannelPlayEmitter(val selectObject: List<ChannelPlayInfo>
                         , val channelObject: Ref.ObjectRef<ArrayList<Channel>>?
                         , val presenter: ChannelPlayPresenter
                         , val playChannelList: ArrayList<ChannelPlayInfo>
                         , val playChannelObject: Ref.ObjectRef<ArrayList<Channel>>
                         , val channel: Channel
                         , val urlObject: Ref.ObjectRef<ArrayList<String>>
                         , val urlIndexObject: Ref.ObjectRef<Int>)
    : ObservableOnSubscribe<ProgramInfo> {

    /**
     * Called for each subscriber, but the Ref boxes are the same objects each time, so later
     * subscriptions see whatever earlier ones wrote into them.
     */
    override fun subscribe(emitter: ObservableEmitter<ProgramInfo>) {
        presenter.let {
            // channelObject may be null and is passed on as is.
            it.emitChannels(selectObject, channelObject, playChannelList, playChannelObject, channel, urlObject, urlIndexObject, emitter)
        }
    }
}
