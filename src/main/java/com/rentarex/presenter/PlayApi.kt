package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.PlayStartListener
import com.rentarex.observer.BaseObserver
import com.rentarex.result.StartPlayLiveResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Asks for a live channel's play addresses (v3/startPlayLive). */
class PlayApi(view: PlayStartListener) : ValueHolder<PlayStartListener>(view) {

    fun startPlayLive(type: String, session: Int?, channelCode: String) {
        PortalHelper.get().startPlayLive(type, session, channelCode)
            .bindLifecycle(value.bindLifecycle<StartPlayLiveResult>())
            .subscribe(object : BaseObserver<StartPlayLiveResult>() {
                override fun onNext(t: StartPlayLiveResult) {
                    super.onNext(t)
                    value.handlePlayResult(t)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.handleError(resolveErrorCode(throwable, "EA7", "500", "500"))
                }
            })
    }
}
