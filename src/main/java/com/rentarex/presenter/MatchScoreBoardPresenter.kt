/*
 * Loads a scoreboard for one match and shows it through the view, keeping at most one request
 * alive. MatchScoreBoardObserver stores the Disposable it receives in onSubscribe on the
 * presenter. The next loadMatchScoreBoard call disposes that subscription first if it is still
 * active, so an earlier reply cannot arrive after a newer request starts.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.MatchScoreBoardResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.BasePresenter
import io.reactivex.disposables.Disposable

class MatchScoreBoardPresenter(view: BasePresenter) : ValueHolder<BasePresenter>(view) {


    fun loadMatchScoreBoard(matchName: String, visitTeamName: String, homeTeamName: String) {
        if (disposable != null && disposable!!.isDisposed == false) {
            disposable?.dispose()
        }

        PortalHelper.get().getMatchScoreBoard(matchName, visitTeamName, homeTeamName)
            .bindLifecycle(value.lifecycle)
            .subscribe(MatchScoreBoardObserver(this))
    }

    /**
     * Null until the first subscription, and written only by the observer's onSubscribe.
     */
    private var disposable: Disposable? = null

    class MatchScoreBoardObserver(private val presenter: MatchScoreBoardPresenter) :
        BaseObserver<MatchScoreBoardResult>() {
        override fun onSubscribe(disposable: Disposable) {
            super.onSubscribe(disposable)
            presenter.disposable = disposable
        }

        override fun onNext(data: MatchScoreBoardResult) {
            super.onNext(data)
            presenter.value.showScoreBoard(data.data)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.value.showError(resolveErrorCode(error, "eb2", "500", "500"))
        }
    }

}
