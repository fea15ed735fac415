/*
 * Loads a football match list from PortalHelper and converts each match's gameTime from UTC to
 * local time. It then hands the list to FootballMatchView together with the caller's requestType,
 * so the view can tell which request answered. Only one request is tracked: loadMatch disposes the
 * previous subscription, and MatchObserver stores the new one when it subscribes.
 */
package com.rentarex.presenter

import com.rentarex.view.FootballMatchView
import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.TimeUtils
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FootballMatchResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import io.reactivex.disposables.Disposable

/**
 * 足球赛事管理
 */
class AllMatchPresenter(view: FootballMatchView) : ValueHolder<FootballMatchView>(view) {

    private var disposable: Disposable? = null

    fun loadMatch(match: String, gameId: String, requestType: Int) {
        // Cancels an earlier load that is still running, so its late reply cannot reach the view
        // after the newer one.
        disposable?.takeIf { !it.isDisposed }?.dispose()

        val observable = PortalHelper.get().getAllMatch(match, gameId, requestType)
            .map { convertGameTimes(it) }

        bindLifecycle(observable, value.lifecycleTransformer()).subscribe(
            MatchObserver(
                this,
                requestType
            )
        )
    }

    /**
     * Changes the result in place, writing each gameTime in yyyy-MM-dd HH:mm form; an empty
     * teamList passes through unchanged.
     */
    private fun convertGameTimes(result: FootballMatchResult): FootballMatchResult {
        result.data.teamList.forEach { match ->
            match.gameTime = TimeUtils.convertUtcToLocal(match.gameTime, "yyyy-MM-dd HH:mm")
        }
        return result
    }

    class MatchObserver(
        private val presenter: AllMatchPresenter,
        private val requestType: Int
    ) : BaseObserver<FootballMatchResult>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Stored here so that the next loadMatch call can cancel this request.
            presenter.disposable = d
        }

        override fun onNext(t: FootballMatchResult) {
            super.onNext(t)
            presenter.value.showMatches(t.data.teamList, requestType)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            val code = resolveErrorCode(e, "eb2", "500", "500")
            presenter.value.showError(code, requestType)
        }
    }
}
