/*
 * Loads the football matches for one date and reports them to the held DayMatchView. date and
 * matchId are carried in the observer and returned with both the team list and the error code, so
 * the view can tell which request a reply belongs to.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FootballMatchResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.DayMatchView

class DayMatchPresenter(view: DayMatchView) : ValueHolder<DayMatchView>(view) {

    /**
     * matchId is not sent in the request; it is only echoed back in the callbacks. lang may be
     * null and is passed on as is.
     */
    fun loadFootballMatch(match: String, date: String, matchId: String, lang: String?) {
        PortalHelper.get().getFootballMatch(match, date, lang).bindLifecycle(value.lifecycleTransformer())
            .subscribe(FootballMatchObserver(this, date, matchId))
    }

    private class FootballMatchObserver(
        private val outer: DayMatchPresenter,
        private val date: String,
        private val matchId: String
    ) : BaseObserver<FootballMatchResult>() {
        override fun onNext(t: FootballMatchResult) {
            super.onNext(t)
            outer.value.onMatchLoaded(t.data.teamList, date, matchId)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The error is mapped with "eb2", "500", "500".
            outer.value.onMatchFailed(e.resolveErrorCode("eb2",  "500",  "500"), date, matchId)
        }

    }
}
