/*
 * Presents a list of matches and a paged list for one selected match id, sending results to the
 * search view. loadFirstPage asks MatchApi, and filter asks AllMatchPresenter for offset 0; both
 * are given this presenter as their callback. loadPreviousPage and loadMore step the offset 10
 * past the furthest page loaded in that direction. Results come back through showMatches or
 * showError, which clear the pending direction, record the offset reached and end a direction once
 * a page holds fewer than 10 items. Before display, each match gets its subscribed flag from
 * MatchReminderManager in an Rx pipeline.
 */
package com.live.channel.impl.presenter

import com.live.epg.MatchReminderManager
import com.live.mvp.contract.SearchContract
import com.module.ui.BaseActivity
import com.rentarex.callback.MatchListCallback
import com.rentarex.presenter.AllMatchPresenter
import com.rentarex.presenter.MatchApi
import com.rentarex.result.Match
import com.rentarex.result.ShelveMatchList
import com.rentarex.view.FootballMatchView
import com.rentarex.rx.isListNotEmpty
import com.core.layout.RxSchedulers
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable

class MatchListPresenter(
        private var activity: BaseActivity
        , private var view: SearchContract.SearchView)
    : SearchContract.SearchPresenter, MatchListCallback, FootballMatchView {

    /**
     * direction records which page request is pending, using the none, previous and next values
     * below; showMatches and showError set it back to none.
     */
    private var directionNone = 0
    private var offset = 0
    /**
     * previousOffset and nextOffset hold the furthest offsets loaded upward and downward; the next
     * request steps 10 beyond them, e.g. nextOffset 10 leads to a request at 20.
     */
    private var previousOffset = 0
    private var nextOffset = 0
    private val directionPrevious = 1
    private val directionNext = 2
    /**
     * Each flag turns false once a page in its direction returns fewer than 10 items, which blocks
     * further requests that way until clearSearch.
     */
    private var hasPrevious = true
    private var hasNext = true
    private var direction = directionNone

    /**
     * Created on first use, with this presenter passed in as the callback.
     */
    private val matchApi by lazy { MatchApi(this) }

    private val detailApi by lazy { AllMatchPresenter(this) }

    private var matchId = ""

    override fun onStart() {
        loadFirstPage()
    }

    override fun onStop3() {}

    fun loadFirstPage() {
        view.setLoading(true)
        matchApi.load()
    }

    override fun showMatchList(shelveMatchList: ShelveMatchList?) {
        val matches = shelveMatchList?.matchList
        if ((matches?.size ?: 0) > 0) {
            view.showShelveMatches(matches!!)
        } else {
            view.showNoMatches()
        }
    }

    override fun onRequestFailed(errCode: String) {
        view.onSearchEmpty()
    }

    override fun loadPreviousPage() {
        // A second call while a previous-page request is pending is ignored; the first previous
        // page asks for 0 - 10 = -10.
        if (direction != directionPrevious && hasPreviousPage()) {
            direction = directionPrevious
            offset = previousOffset - 10
            requestDetail(matchId, "", offset)
        }
    }

    override fun loadMore() {
        if (direction != directionNext && hasNextPage()) {
            direction = directionNext
            offset = nextOffset + 10
            requestDetail(matchId, "", offset)
        }
    }

    /**
     * Resets paging to its start but keeps matchId, so later paging still targets the same match.
     */
    override fun clearSearch() {
        offset = 0
        previousOffset = 0
        nextOffset = 0
        hasPrevious = true
        hasNext = true
        offset = 0
        direction = directionNone
    }

    override fun hasPreviousPage(): Boolean {
        return hasPrevious
    }

    override fun hasNextPage(): Boolean {
        return hasNext
    }

    override fun filter(match: String, gameId: String) {
        // matchId is stored because the paging calls reuse it with an empty game id.
        this.matchId = match
        requestDetail(match, gameId, 0)
    }

    private fun requestDetail(matchId: String, gameId: String, offset: Int) {
        view.setLoading(true)
        detailApi.loadMatch(matchId, gameId, offset)
    }

    override fun showMatches(matchList: List<Match>, offset: Int) {
        // Clearing direction first lets the same direction be requested again after this page.
        direction = directionNone
        if (offset == 0) {
            if (isListNotEmpty(matchList)) {
                subscribeMatches(matchList as ArrayList<Match>, offset)
            } else {
                view.showNoMatches()
            }
        } else if (offset < 0) {
            // E.g. a page at -20 with 4 items ends upward paging, while previousOffset still moves
            // to -20.
            if (matchList.size < 10) {
                hasPrevious = false
            }
            previousOffset = offset
            subscribeMatches(matchList as ArrayList<Match>, offset)
        } else {
            if (matchList.size < 10) {
                hasNext = false
            }
            nextOffset = offset
            subscribeMatches(matchList as ArrayList<Match>, offset)
        }
    }

    override fun showError(errCode: String, offset: Int) {
        direction = directionNone
        // A failed first page shows the empty state; a failed later page only hides loading and
        // leaves the offsets as they were, so a retry asks for the same page.
        if (offset == 0) {
            view.onSearchEmpty()
        } else {
            view.setLoading(false)
        }
    }

    fun subscribeMatches(matchList: ArrayList<Match>, offset: Int) {
        if (matchList.isNotEmpty()) {
            // Sets each match's subscribed flag in place; the view gets the list and loading is
            // hidden only when the stream completes.
            Observable.fromIterable(matchList)
                    .map { match ->
                        val isReminded = MatchReminderManager.isReminded(match)
                        match.subscribed = isReminded
                        match
                    }
                    .compose(RxSchedulers.applySchedulers<Match>())
                    .subscribe(
                            { _match -> },
                            { error -> error.printStackTrace() },
                            { view.setLoading(false); view.showMatches(matchList, offset) })
        } else {
            // An empty page only hides loading, and the view's list is left as it was.
            view.setLoading(false)
        }
    }

    override fun openMatch(match: Match) {
        // The view receives the same match object after its subscribed flag is refreshed; errors
        // are dropped.
        Observable.just(match)
                .map { _match ->
                    val isReminded = MatchReminderManager.isReminded(_match)
                    _match.subscribed = isReminded
                    _match
                }
                .compose(RxSchedulers.applySchedulers<Match>())
                .subscribe(
                        { _match -> view.showMatch(match) },
                        { _ -> })
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        // Rx streams composed with this transformer are ended by the activity's lifecycle.
        return activity.bindToLifecycle()
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle()

    override fun showTeams(teams: List<Match>) {}

    override fun showError(code: String) {}
}
