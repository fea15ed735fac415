/*
 * Starts VOD playback through the portal helper and reports the outcome to the PlayVodCallback
 * view. The series info array is carried from startPlayVod into StartPlayObserver, so every
 * callback, success or error, receives its first element, or -1 when the array is null. A reply
 * counts as success only when returnCode equals "0".
 */
package com.rentarex.presenter

import com.rentarex.view.PlayVodCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.StartPlayVODResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * Presenter for starting VOD playback; results and errors go to the PlayVodCallback view.
 */
class StartPlayVodPresenter(view: PlayVodCallback) : ValueHolder<PlayVodCallback>(view) {

    /**
     * nPvrServiceID, nPVREndTime and nPVRSeriesInfo may be null and are forwarded unchanged; when
     * nPVRSeriesInfo is not null it must hold at least one element, since the observer reads index
     * 0.
     */
    fun startPlayVod(nPVRBeginTime: Int, contentId: String, nPvrServiceID: String?, type: String, playMode: Int, nPVREndTime: String?, nPVRSeriesInfo: IntArray?) {
        PortalHelper.get().startPlayVod(nPVRBeginTime, contentId, nPvrServiceID, type, playMode, nPVREndTime, nPVRSeriesInfo)
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(StartPlayObserver(this, nPVRSeriesInfo))
    }

    class StartPlayObserver(private val presenter: StartPlayVodPresenter, private val nPVRSeriesInfo: IntArray?) : BaseObserver<StartPlayVODResult>() {

        override fun onNext(result: StartPlayVODResult) {
            super.onNext(result)
            if (result.returnCode == "0") {
                presenter.value.onPlayVodSuccess(result, nPVRSeriesInfo?.get(0) ?: -1)
            } else {
                presenter.value.onPlayVodError("ed3", nPVRSeriesInfo?.get(0) ?: -1)
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onPlayVodError(resolveErrorCode(throwable, "EA7", "500", "ea14"), nPVRSeriesInfo?.get(0) ?: -1)
        }
    }
}
