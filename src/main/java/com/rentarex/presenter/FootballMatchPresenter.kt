/*
 * Loads the nearest football matches, rewrites each team's game time from UTC to local time inside
 * the stream, and hands the team list to the view. One Disposable is tracked at a time: on
 * subscribe, the observer disposes the one stored before and keeps the new one. A second
 * loadFootballMatch call therefore stops the first request's subscription.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.TimeUtils
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FootballMatchResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.FootballMatchView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class FootballMatchPresenter(view: FootballMatchView) : ValueHolder<FootballMatchView>(view) {
    /**
     * Disposable of the latest loadFootballMatch subscription, or null once dispose has run.
     */
    private var disposable: Disposable? = null

    fun loadFootballMatch(count: Int) {
        PortalHelper.api
                .getNearestMatch(count)
                .map(Function<FootballMatchResult, FootballMatchResult> { result ->
                    for (team in result.data.teamList) {
                        val oldGameTime = team.gameTime
                        // Conversion runs in map before the view sees the result, so each team's
                        // gameTime is overwritten in place with a local string in the format
                        // yyyy-MM-dd HH:mm.
                        val newGameTime = TimeUtils.convertUtcToLocal(oldGameTime, "yyyy-MM-dd HH:mm")
                        team.gameTime = newGameTime
                    }
                    result
                })
                .bindLifecycle(value.lifecycleTransformer<FootballMatchResult>())
                .subscribe(object : BaseObserver<FootballMatchResult>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        dispose()
                        disposable = d
                    }

                    override fun onNext(result: FootballMatchResult) {
                        super.onNext(result)
                        value.showTeams(result.data.teamList)
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        val code = error.resolveErrorCode("eb2", "500", "500")
                        value.showError(code)
                    }
                })
    }

    /**
     * 停止接口调用和销毁
     */
    private fun dispose() {
        if (disposable != null) {
            disposable!!.disposeQuietly()
        }
        disposable = null
    }

}
