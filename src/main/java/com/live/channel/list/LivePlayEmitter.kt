/*
 * Serves as the subscribe body of the live-play Observable of ProgramInfo. Each subscription
 * forwards the emitter and all stored state to the presenter's emitPlayInfo. That state includes
 * the play-info list, the current play info, the program, the URL list, the URL index and the
 * error list. All of these are held in Ref boxes, so the presenter can update them in place.
 */
package com.live.channel.list

import com.rentarex.result.Channel
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class LivePlayEmitter(val playInfoObject: Ref.ObjectRef<ArrayList<LivePlayInfo>>
                                         , val playInfo: Ref.ObjectRef<LivePlayInfo?>
                                         , val presenter: LivePlayPresenter
                                         , val programObject: Ref.ObjectRef<ProgramInfo?>
                                         , val channel: Channel
                                         , val channelObject: Ref.ObjectRef<ArrayList<Channel>>
                                         , val urlObject: Ref.ObjectRef<ArrayList<String>>
                                         , val urlIndexObject: Ref.ObjectRef<Int>
                                         , val errorObject: Ref.ObjectRef<ArrayList<String>>
)
    : ObservableOnSubscribe<ProgramInfo> {

    /**
     * playInfo and programObject box nullable values; they are forwarded as boxes, so the
     * presenter can read or replace their contents.
     */
    override fun subscribe(emitter: ObservableEmitter<ProgramInfo>) {
        presenter.let {
            it.emitPlayInfo(playInfoObject, playInfo, programObject, channel, channelObject, urlObject, urlIndexObject, errorObject, emitter)
        }
    }
}
