/*
 * Fetches statistics for one game, identified by game id plus both team names, and passes the
 * result's data straight to the view. Calls are not tracked, so overlapping calls each deliver to
 * the view in whatever order they finish. Errors go through resolveErrorCode and then showError.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.MatchStatResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.MatchStatView

class MatchStatPresenter(view: MatchStatView) : ValueHolder<MatchStatView>(view) {
    fun loadMatchStat(gameId: String, visitTeamName: String, homeTeamName: String) {
        PortalHelper.api
                .getMatchStat(gameId, visitTeamName, homeTeamName)
                .bindLifecycle(value.lifecycleTransformer)
                .subscribe(
                        object : BaseObserver<MatchStatResult>() {
                            override fun onNext(result: MatchStatResult) {
                                super.onNext(result)
                                // No null or empty check is made here; whatever data holds is
                                // forwarded.
                                value.showMatchStat(result.data)
                            }

                            override fun onError(error: Throwable) {
                                super.onError(error)
                                val code = error.resolveErrorCode("eb2", "500", "500")
                                value.showError(code)
                            }
                        }
                )
    }

}
