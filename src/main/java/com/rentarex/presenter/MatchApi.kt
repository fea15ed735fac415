package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.MatchListCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.ShelveMatchResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Loads the match shelf: the leagues (epg/getShelveMatch). */
class MatchApi(view: MatchListCallback) : ValueHolder<MatchListCallback>(view) {

    fun load() {
        PortalHelper.get().getShelveMatch()
            .bindLifecycle(value.bindLifecycle<ShelveMatchResult>())
            .subscribe(object : BaseObserver<ShelveMatchResult>() {
                override fun onNext(t: ShelveMatchResult) {
                    super.onNext(t)
                    value.showMatchList(t.data)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onRequestFailed(resolveErrorCode(throwable, "eb2", "500", "500"))
                }
            })
    }
}

typealias ScoreBoardInteractor = MatchApi
