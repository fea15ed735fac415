/*
 * Loads football matches, caches them and passes the live ones to the view in batches of at most
 * ten. A non-empty list in showTeams replaces the cache. subscribeMatches then streams a copy,
 * keeps only gameStatus "1" or "2", marks each match with its reminder state and collects it into
 * pendingMatches. loadMatches refetches only when the cache is empty or stale, and otherwise
 * reruns the stream on the cached list. subscription is shared by that stream and onStop, which
 * disposes it.
 */
package com.live.channel.list

import com.core.layout.RxSchedulers
import com.live.channel.contract.MatchListContract
import com.live.epg.MatchReminderManager
import com.module.basemvp.BasePresenterFragment
import com.rentarex.presenter.FootballMatchPresenter
import com.rentarex.result.Match
import com.rentarex.rx.isListNotEmpty
import com.rentarex.view.FootballMatchView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class MatchListPresenter(
    private val fragment: BasePresenterFragment<MatchListContract.MatchListPresenter>,
    private val view: MatchListContract.MatchListView
) : MatchListContract.MatchListPresenter, FootballMatchView {

    private val pollScheduler = FootballMatchPresenter(this)

    private var subscription: Disposable? = null

    private val refreshSeconds = 30

    private val matches = ArrayList<Match>()

    private val batchSize = 10

    /**
     * Set just before each fetch; isStale measures its 600000 ms window from this value.
     */
    private var lastFetchMillis: Long = 0L

    private val pendingMatches = ArrayList<Match>()

    override fun onStop() {
        if (subscription != null) {
            subscription!!.dispose()
        }
    }

    override fun onStart() {}

    /**
     * An empty result ends the loading and refreshing indicators but leaves the cache as it was.
     */
    override fun showTeams(result: List<Match>) {
        if (result.isEmpty()) {
            view.setMatchRefreshing(false)
            view.hideMatchLoading()
        } else {
            matches.clear()
            matches.addAll(result)
            subscribeMatches()
        }
    }

    override fun showError(error: String) {
        view.setMatchRefreshing(false)
        view.hideMatchLoading()
    }

    override fun showMatches(matches: List<Match>, requestType: Int) {}

    override fun showError(code: String, requestType: Int) {}

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return fragment.bindToLifecycle()
    }

    private fun subscribeMatches() {
        pendingMatches.clear()
        if (subscription != null && !subscription!!.isDisposed && subscription != null) {
            subscription!!.dispose()
        }
        // The stream iterates a copy, so later changes to matches do not alter a stream that is
        // running.
        subscription = Observable.fromIterable(ArrayList(matches))
            .filter { isLiveStatus(it) }
            .map { attachSubscribed(it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { onMatchLoaded(this, it) },
                { onLoadError(this, it) },
                { flushPending(this) }
            )
    }

    private fun isStale(): Boolean {
        // Stale needs 600000 ms (10 minutes) or more since the last fetch and a non-empty cache.
        // Even then, a refetch happens only when the first match's compareToGameTime() returns
        // false.
        if (System.currentTimeMillis() - lastFetchMillis >= 600000L && isListNotEmpty(matches)) {
            return !matches[0].compareToGameTime()
        }
        return false
    }

    override fun loadMatches() {
        if (matches.isEmpty()) {
            view.showMatchLoading()
            view.setMatchRefreshing(true)
        }
        // The spinner shows only for an empty cache, so a refresh of a stale cache happens without
        // it.
        if (matches.isEmpty() || isStale()) {
            lastFetchMillis = System.currentTimeMillis()
            pollScheduler.loadFootballMatch(refreshSeconds)
        } else {
            subscribeMatches()
        }
    }

    companion object {

        private fun isLiveStatus(match: Match): Boolean {
            return match.gameStatus == "1" || match.gameStatus == "2"
        }

        private fun attachSubscribed(match: Match): Match {
            match.subscribed = MatchReminderManager.isReminded(match)
            return match
        }

        private fun onMatchLoaded(presenter: MatchListPresenter, match: Match) {
            // At ten collected matches the stream is disposed, so completion never runs and
            // flushPending is skipped. For example, with 14 live matches only the first 10 reach
            // setMatches.
            presenter.pendingMatches.add(match)
            if (presenter.pendingMatches.size >= presenter.batchSize) {
                if (presenter.subscription != null) {
                    presenter.subscription!!.dispose()
                }
                presenter.view.setMatchRefreshing(false)
                presenter.view.setMatches(presenter.pendingMatches)
            }
        }

        private fun onLoadError(presenter: MatchListPresenter, throwable: Throwable) {
            presenter.view.setMatchRefreshing(false)
            throwable.printStackTrace()
        }

        private fun flushPending(presenter: MatchListPresenter) {
            // Completion delivers a batch of fewer than ten; with no live match nothing is
            // delivered, but refreshing is still turned off.
            presenter.view.setMatchRefreshing(false)
            if (presenter.pendingMatches.isNotEmpty()) {
                presenter.view.setMatches(presenter.pendingMatches)
            }
        }
    }
}
