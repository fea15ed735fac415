package com.live.channel.list

import com.live.channel.contract.MatchEventContract
import com.module.basemvp.BasePresenterFragment
import com.rentarex.presenter.MatchEventPresenter as MatchEventRequest
import com.rentarex.result.MatchEventData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.view.MatchEventView
import com.trello.rxlifecycle3.LifecycleTransformer

class MatchEventPresenter(
    private val fragment: BasePresenterFragment<MatchEventContract.MatchEventPresenter>,
    private val view: MatchEventContract.MatchEventView
) : MatchEventContract.MatchEventPresenter, MatchEventView {

    private val matchRequest = MatchEventRequest(this)

    override fun onStop() {}

    override fun onStart() {
        val match = view.getMatch()
        val gameId = match?.gameId ?: ""
        // Events are requested only for a started match with a non-empty gameId; otherwise the
        // no-events hint shows and no request is sent.
        if (match == null || match.isNotStarted() || gameId.isStringEmpty()) {
            view.showNoEvents()
        } else {
            view.showEventLoading()
            matchRequest.loadMatchEvents(gameId)
        }
    }

    override fun showMatchEvents(data: MatchEventData) {
        // The spinner is hidden first. Null data counts as two empty lists, and if only one team
        // is empty both lists are still set.
        view.hideEventLoading()
        val teamAEvents = data?.team_a?.teamEvent ?: ArrayList()
        val teamBEvents = data?.team_b?.teamEvent ?: ArrayList()
        if (teamAEvents.isListEmpty() && teamBEvents.isListEmpty()) {
            view.showNoEvents()
        } else {
            view.setTeamEvents(ArrayList(teamAEvents), ArrayList(teamBEvents))
        }
    }

    override fun showError(error: String) {
        // The error text is not shown.
        view.hideEventLoading()
        view.showNoEvents()
    }

    override val lifecycle: LifecycleTransformer<*>
        get() = fragment.bindToLifecycle<Any>()
}
