/*
 * Fetches the lineup for one game id and hands the response data to the view. On failure the view
 * gets a code built by resolveErrorCode. Each loadLineup call subscribes a new observer through
 * the view's lifecycleTransformer. The observer keeps the presenter only so it can reach the view
 * when a callback arrives.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.LineupResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.LineupView

class LineupPresenter(view: LineupView) : ValueHolder<LineupView>(view) {

    public fun loadLineup(gameId: String) {
         PortalHelper.get().getLineup(gameId)
            .bindLifecycle(getValue().lifecycleTransformer())
            .subscribe(LineupObserver(this))
    }

    class LineupObserver internal constructor(presenter: LineupPresenter) : BaseObserver<LineupResult>() {
        private val presenter: LineupPresenter

        init {
            this.presenter = presenter
        }

        override fun onNext(result: LineupResult) {
            super.onNext(result)
            presenter.getValue().onLineupSuccess(result.data)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onLineupError(error.resolveErrorCode("eb2", "500", "500"))
        }
    }
}
