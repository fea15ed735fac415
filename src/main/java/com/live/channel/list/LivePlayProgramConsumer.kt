/*
 * The final consumer of the live-play ProgramInfo stream, forwarding each item, possibly null, to
 * the presenter's onProgramInfo. It carries the same kinds of URL, URL index and error Ref boxes
 * that the live-play emitter takes, plus a code string and a retry flag fixed at construction.
 */
package com.live.channel.list

import com.rentarex.result.Channel
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class LivePlayProgramConsumer(val playInfoObject: Ref.ObjectRef<ArrayList<LivePlayInfo>>
                                                  , val presenter: LivePlayPresenter
                                                  , val channel: Channel
                                                  , val channelObject: Ref.ObjectRef<ArrayList<Channel>>
                                                  , val isRetry: Boolean
                                                  , val code: String
                                                  , val urlObject: Ref.ObjectRef<ArrayList<String>>
                                                  , val urlIndexObject: Ref.ObjectRef<Int>
                                                  , val errorObject: Ref.ObjectRef<ArrayList<String>>)
    : Consumer<ProgramInfo> {

    /**
     * presenter is the receiver, so it is left out of the arguments; the other fields keep
     * constructor order, with the received item last.
     */
    override fun accept(t: ProgramInfo?) {
        presenter.onProgramInfo(playInfoObject, channel, channelObject, isRetry, code
            , urlObject, urlIndexObject, errorObject, t)
    }
}
