/*
 * A Consumer at the end of a ProgramInfo stream that passes each item, possibly null, to the
 * presenter's onProgramInfo. It sends the channel, its list, the retry flag and the URL Ref boxes
 * along with it.
 */
package com.live.channel.list

import com.rentarex.result.Channel
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ChannelPlayProgramConsumer(val selectObject: ArrayList<ChannelPlayInfo>
                                 , val presenter: ChannelPlayPresenter
                                 , val channel: Channel
                                 , val channelObject: Ref.ObjectRef<ArrayList<Channel>>
                                 , val isRetry: Boolean
                                 , val urlObject: Ref.ObjectRef<ArrayList<String>>
                                 , val urlIndexObject: Ref.ObjectRef<Int>)
    : Consumer<ProgramInfo> {

    /**
     * isRetry is fixed at construction, so a different retry value needs a new instance.
     */
    override fun accept(t: ProgramInfo?) {
        presenter.let {
            it.onProgramInfo(selectObject, channel, channelObject, isRetry, urlObject, urlIndexObject, t)
        }
    }
}
