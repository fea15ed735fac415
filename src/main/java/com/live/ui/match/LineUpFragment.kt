/*
 * Shows the line-up page of one match: the match and its detail are read from the fragment
 * arguments in initViews, the team header is filled from the match, and the presenter drives the
 * rest through the LineupView callbacks (loading spinner, empty hint and the player layout). The
 * presenter is created with this fragment, which serves both as its view and as the PlaybackCheck
 * that can return the current match. Use newInstance to create it, because initViews reads the
 * argument keys that newInstance writes.
 */
package com.live.ui.match

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.live.R
import com.live.channel.contract.LineupContract
import com.live.mvp.contract.PlaybackContract
import com.live.channel.list.LineupPresenterImpl
import com.live.channel.impl.presenter.SearchParams
import com.live.display.LogoLoader
import com.module.basemvp.BasePresenterFragment
import com.rentarex.result.LineupPlayer
import com.rentarex.result.Match
import kotlinx.android.synthetic.main.frag_match_line_up.*

class LineUpFragment : BasePresenterFragment<LineupContract.LineupPresenter>(),
    PlaybackContract.PlaybackCheck, LineupContract.LineupView {

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    private var loaded: Boolean = false
    override fun onReVisible() {}

    override fun initViews() {
        // Both values use nullable casts, so a fragment created without newInstance gets null
        // fields; bindTeams then returns early and the header keeps its layout defaults.
        match = arguments?.getSerializable("key_match") as Match?
        matchDetail = arguments?.getSerializable("key_match_detail") as SearchParams?
        bindTeams()
    }

    // Returning false leaves every key event to the host to handle.
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean = false

    override fun requestContentFocus() = false

    override fun onVisible() {}

    /**
     * Register the PlaybackListener for this page.
     */
    fun setOperateView(operateView: PlaybackContract.PlaybackListener) {
        // The listener is only stored here; nothing in this class calls it.
        this.operateView = operateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun useEventBus(): Boolean = loaded

    override fun getLayoutId(): Int = R.layout.frag_match_line_up

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    private var match: Match? = null
    private var matchDetail: SearchParams? = null
    private var operateView: PlaybackContract.PlaybackListener? = null

    // Returns null until initViews has read the arguments.
    override fun getMatch(): Match? = match

    // ------------------------------------------------------------------
    // Team header
    // ------------------------------------------------------------------

    private fun bindTeams() {
        // With no match there are no team names or logos to show, so the header is skipped.
        if (match == null) return

        // team_a fills the visiting side and team_b the home side, the same visit-then-home order
        // that setLineup receives.
        mTvVisitTeam.text = match!!.team_a.teamName
        LogoLoader.loadLogo(
            requireContext(), mIvVisitTeam, match?.team_a?.teamLogo ?: ""
        )

        mTvHomeTeam.text = match!!.team_b.teamName
        LogoLoader.loadLogo(
            requireContext(), mIvHomeTeam, match?.team_b?.teamLogo ?: ""
        )
    }

    // ------------------------------------------------------------------
    // LineupContract.LineupView
    // ------------------------------------------------------------------

    override fun showLineupLoading() {
        mLoading.visibility = View.VISIBLE
    }

    override fun hideLineupLoading() {
        mLoading.visibility = View.GONE
    }

    override fun onLineupEmpty() {
        mTvHint.visibility = View.VISIBLE
    }

    // The keepers and the nested player lists are passed to mLvLineUp unchanged; how the rows are
    // laid out is decided by that view.
    override fun setLineup(
        visitKeeper: LineupPlayer,
        visitPlayers: List<List<LineupPlayer>>,
        homeKeeper: LineupPlayer,
        homePlayers: List<List<LineupPlayer>>,
    ) {
        mLvLineUp.setLineup(
            visitKeeper, visitPlayers,
            homeKeeper, homePlayers,
        )
    }

    // The fragment is passed twice; it implements both PlaybackContract.PlaybackCheck and
    // LineupContract.LineupView, so it can fill both presenter parameters.
    override fun createPresenter() = LineupPresenterImpl(this, this)

    companion object Factory {
        // The keys written here must match the ones initViews reads, or the fields stay null.
        fun newInstance(matchDetail: SearchParams, match: Match): LineUpFragment {
            val fragment = LineUpFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_match_detail", matchDetail)
            bundle.putSerializable("key_match", match)
            fragment.arguments = bundle
            return fragment
        }
    }
}
