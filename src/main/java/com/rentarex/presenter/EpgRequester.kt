package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.PlayCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.StartPlayBTVResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Play sources of a catch-up programme (startPlayBTV); columnId is sent as the session. */
class EpgRequester(view: PlayCallback) : ValueHolder<PlayCallback>(view) {

    fun loadEpg(type: String, columnId: Int, channelCode: String, contentId: String) {
        PortalHelper.get().startPlayBtv(type, columnId, channelCode, contentId)
            .bindLifecycle(value.lifecycleTransformer())
            .subscribe(object : BaseObserver<StartPlayBTVResult>() {
                override fun onNext(t: StartPlayBTVResult) {
                    super.onNext(t)
                    value.onStartPlayBTV(t)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onPlayError(throwable.resolveErrorCode("EA7", "500", "500"))
                }
            })
    }

    fun send(type: String, columnId: Int, channelCode: String, contentId: String) = loadEpg(type, columnId, channelCode, contentId)
}

typealias PlayRecordRequest = EpgRequester
