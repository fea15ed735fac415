/*
 * Loads the event list for one game and forwards it to a MatchEventView. loadMatchEvents binds the
 * request to the view's lifecycle. MatchEventObserver then passes either the result's data or a
 * resolved error code back to the view.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.MatchEventResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.MatchEventView

class MatchEventPresenter(view: MatchEventView) : ValueHolder<MatchEventView>(view) {

    fun loadMatchEvents(gameId: String) {
        PortalHelper.get().getMatchEvent(gameId)
            .bindLifecycle(value.lifecycle)
            .subscribe(MatchEventObserver(this))
    }

    class MatchEventObserver(private val presenter: MatchEventPresenter) :
        BaseObserver<MatchEventResult>() {

        override fun onNext(data: MatchEventResult) {
            super.onNext(data)

            presenter.value.showMatchEvents(data.data)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.value.showError(resolveErrorCode(error, "eb2", "500", "500"))
        }
    }

}
