/*
 * Loads and shows the statistics of one match for a match-stats view. onStart reads the match from
 * the view, shows a spinner, and passes the game id and both team names to a loader built around
 * this presenter. The loader's results come back through showMatchStat or showError, which are the
 * MatchStatView members implemented here. showMatchStat fills a panel of count rows and percentage
 * bars, and a history list, from whichever parts of the payload are present. The fragment supplies
 * the label strings and the lifecycle transformer.
 */
package com.live.channel.list

import com.live.R
import com.live.channel.contract.MatchStatsContract
import com.live.view.match.DataStat
import com.live.view.match.PercentStat
import com.module.basemvp.BasePresenterFragment
import com.rentarex.view.MatchStatView
import com.rentarex.result.MatchStat
import com.rentarex.result.MatchStatData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.parseInt
import com.trello.rxlifecycle3.LifecycleTransformer

class MatchStatPresenter(frag: BasePresenterFragment<MatchStatsContract.MatchStatsPresenter>, view: MatchStatsContract.MatchStatsView)
    : MatchStatsContract.MatchStatsPresenter, MatchStatView {
    /**
     * The fragment is the source of every label string and of the lifecycle transformer handed out
     * below.
     */
    private var basemvp: BasePresenterFragment<MatchStatsContract.MatchStatsPresenter>
    private var view: MatchStatsContract.MatchStatsView
    private val dataLoader: com.rentarex.presenter.MatchStatPresenter

    init {
        this.basemvp = frag
        this.view = view

        // The loader is given this presenter as its MatchStatView, so it starts only after both
        // fields above are set.
        dataLoader = com.rentarex.presenter.MatchStatPresenter(this)
    }

    override fun onStop3() {
    }

    /**
     * Returns the same view held in the field, so calls made through getView() and through view
     * reach one object.
     */
    fun getView(): MatchStatsContract.MatchStatsView {
        return view
    }

    override fun onStart() {
        val match = view.getMatch()

        // The empty-string fallbacks turn a missing match or team into the same case as a blank
        // name, which the check below catches.
        val gameId = match?.gameId ?: ""
        val teamNameA = match?.team_a?.teamName ?: ""
        val teamNameB = match?.team_b?.teamName ?: ""

        // Without a game id and both team names no request is made, and the no-data hint
        // shows.
        if (isStringEmpty(gameId)
                || isStringEmpty(teamNameA) || isStringEmpty(teamNameB)) {
            view.showNoStats()
            return
        }

        // The spinner shown here is hidden again in showMatchStat or showError.
        view.showStatsLoading()

        dataLoader.loadMatchStat(gameId, teamNameA, teamNameB)
    }

    override fun showMatchStat(matchStatData: MatchStatData?) {
        // Hides the spinner first. The checks below decide what replaces it.
        view.hideStatsLoading()

        // Only a missing payload, or one with neither statistics nor history, counts as no data.
        // If just one part is present, just that part is shown below.
        if (matchStatData == null
                || (matchStatData.statistics == null
                        && isListEmpty(matchStatData.historyList))) {
            view.showNoStats()
            return
        }

        val matchStat = matchStatData.statistics

        // With history but no statistics, the panel is never shown and only the history list is
        // set.
        if (matchStat != null) {
            getView().showStatsPanel()

            showStatRows(matchStat)
            showPossessionBars(matchStat)
        }

        val matchHistoryList = matchStatData.historyList
        if (matchHistoryList != null && !isListEmpty(matchHistoryList)) {
            getView().setHistory(matchHistoryList)
        }

    }

    /**
     * The error code is not looked at, so every error ends in the same no-data state.
     */
    override fun showError(errCode: String) {
        view.hideStatsLoading()
        view.showNoStats()
    }

    override val lifecycleTransformer: LifecycleTransformer<*>
        get() = basemvp.bindToLifecycle<Any>()

    /**
     * Builds six count rows in a fixed order: fouls, yellow cards, red cards, offsides, corner
     * kicks and saves. Each row pairs team A's value, team B's value and a label from string
     * resources.
     */
    private fun showStatRows(statistics: MatchStat) {
        val statA = statistics.team_a
        val statB = statistics.team_b

        val statList = ArrayList<DataStat>()

        statList.add(
                DataStat(statA.fouls,
                statB.fouls,
                basemvp.getString(R.string.match_stat_faults))
        )

        statList.add(
                DataStat(statA.yellowCards,
                statB.yellowCards,
                basemvp.getString(R.string.match_stat_yellow_cards))
        )

        statList.add(
                DataStat(statA.redCards,
                statB.redCards,
                basemvp.getString(R.string.match_stat_red_cards))
        )

        statList.add(
                DataStat(statA.offsides,
                statB.offsides,
                basemvp.getString(R.string.match_stat_offside))
        )

        statList.add(
                DataStat(statA.cornerKicks,
                statB.cornerKicks,
                basemvp.getString(R.string.match_stat_corner_kick))
        )

        statList.add(
                DataStat(statA.saveS,
                statB.saveS,
                basemvp.getString(R.string.match_stat_save))
        )

        view.setStatItems(statList)
    }

    /**
     * Builds three percentage rows. Only the possession row passes true as the last argument.
     */
    private fun showPossessionBars(statistics: MatchStat) {
        val statA = statistics.team_a
        val statB = statistics.team_b

        val statList = ArrayList<PercentStat>()

        var possessionA = statA.possession.parseInt()
        var possessionB = statB.possession.parseInt()

        // If both teams parse to zero, the bar is split evenly. For example, "0" and "0" become 50
        // and 50, while "0" and "60" stay 0 and 60.
        if (possessionA == 0 && possessionB == 0) {
            possessionA = 50
            possessionB = 50
        }

        statList.add(
                PercentStat(possessionA,
                possessionB,
                basemvp.getString(R.string.match_stat_possession),
                true)
        )

        // targetCount goes with the inside-the-box label and shotCount with the outside-the-box
        // label.
        statList.add(
                PercentStat(statA.targetCount.parseInt(),
                statB.targetCount.parseInt(),
                basemvp.getString(R.string.match_stat_inside_the_box),
                false)
        )

        statList.add(
                PercentStat(statA.shotCount.parseInt(),
                statB.shotCount.parseInt(),
                basemvp.getString(R.string.match_stat_outside_the_box),
                false)
        )

        view.setPercentStats(statList)
    }
}
