package com.live.ui.match

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.live.R
import com.live.channel.contract.MatchStatsContract
import com.live.channel.impl.presenter.SearchParams
import com.live.channel.list.MatchStatPresenter
import com.live.display.LogoLoader
import com.live.mvp.contract.PlaybackContract
import com.live.view.match.DataStat
import com.live.view.match.MatchDataStat
import com.live.view.match.MatchPercentStat
import com.live.view.match.PercentStat
import com.module.basemvp.BasePresenterFragment
import com.rentarex.result.HistoryStat
import com.rentarex.result.Match

/**
 * Stats tab of the match detail: percentage bars (possession, shots) and count rows (corners,
 * cards, ...) of both teams (epg/getMatchDetail).
 */
class MatchStatFragment : BasePresenterFragment<MatchStatsContract.MatchStatsPresenter>(),
    PlaybackContract.PlaybackCheck, MatchStatsContract.MatchStatsView {

    private var match: Match? = null
    private var operateView: PlaybackContract.PlaybackListener? = null

    override fun getLayoutId(): Int = R.layout.frag_match_stat

    override fun createPresenter(): MatchStatsContract.MatchStatsPresenter = MatchStatPresenter(this, this)

    override fun onReVisible() {}

    override fun initViews() {
        match = arguments?.getSerializable("key_match") as Match?
        val curMatch = match ?: return
        (findView(R.id.mTvVisitTeam) as TextView).text = curMatch.team_a.teamName
        LogoLoader.loadLogo(requireContext(), findView(R.id.mIvVisitTeam) as ImageView, curMatch.team_a.teamLogo ?: "")
        (findView(R.id.mTvHomeTeam) as TextView).text = curMatch.team_b.teamName
        LogoLoader.loadLogo(requireContext(), findView(R.id.mIvHomeTeam) as ImageView, curMatch.team_b.teamLogo ?: "")
        findView(R.id.mLlStatWrapper)?.setOnKeyListener { _, keyCode, event ->
            // Up hands focus back to the tab bar; the other arrows stay on the stats.
            event.action == KeyEvent.ACTION_DOWN && when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> { operateView?.focusTabBar(); true }
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> true
                else -> false
            }
        }
    }

    fun setOperateView(operateView: PlaybackContract.PlaybackListener) {
        this.operateView = operateView
    }

    /** Takes focus when there are stats to look at. */
    override fun requestContentFocus(): Boolean {
        if (findView(R.id.mLlStatWrapper)?.visibility == View.VISIBLE) findView(R.id.mLlStatWrapper)?.requestFocus()
        return true
    }

    override fun getMatch(): Match? = match

    /** No stats for this match (the same mapping as the events tab). */
    override fun showNoStats() {
        findView(R.id.mLoading)?.visibility = View.GONE
        findView(R.id.mTvHint)?.visibility = View.VISIBLE
    }

    /** The request is on its way. */
    override fun showStatsLoading() {
        findView(R.id.mLoading)?.visibility = View.VISIBLE
    }

    /** The answer arrived: the loading mark goes. */
    override fun hideStatsLoading() {
        findView(R.id.mLoading)?.visibility = View.GONE
    }

    override fun setStatItems(stats: ArrayList<DataStat>) {
        showStats()
        (findView(R.id.mDataStat) as MatchDataStat).setDataStats(stats)
    }

    override fun setPercentStats(stats: ArrayList<PercentStat>) {
        showStats()
        (findView(R.id.mPercentStat) as MatchPercentStat).setPercentStats(stats)
    }

    override fun showStatsPanel() = showStats()

    override fun setHistory(history: List<HistoryStat>) {
        (findView(R.id.mTvHistory) as TextView).text =
            history.joinToString("\n") { "${it.gameTime}  ${it.league}  ${it.team_a_name} ${it.score} ${it.team_b_name}" }
    }

    private fun showStats() {
        findView(R.id.mTvHint)?.visibility = View.GONE
        findView(R.id.mLlStatWrapper)?.visibility = View.VISIBLE
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean = false

    companion object {
        fun newInstance(matchDetail: SearchParams, match: Match): MatchStatFragment = MatchStatFragment().apply {
            arguments = Bundle().apply {
                putSerializable("key_match_detail", matchDetail)
                putSerializable("key_match", match)
            }
        }
    }
}
