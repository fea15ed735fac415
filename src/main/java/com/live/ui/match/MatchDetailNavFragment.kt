/*
 * Shows one match's event timeline in a fragment driven by D-pad keys. initViews reads the match
 * from the arguments set by newInstance, then fills in the team names and logos and attaches the
 * key and focus listeners. The loading, empty-hint and event-list callbacks are the view side of
 * the presenter made in createPresenter, which gets this fragment both as its view and as its
 * PlaybackCheck. The host must call setOperateView so that pressing UP can move focus to its tab
 * bar.
 */
package com.live.ui.match

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.adapter.MatchEventAdapter
import com.live.channel.contract.MatchEventContract
import com.live.mvp.contract.PlaybackContract
import com.live.channel.list.MatchEventPresenter
import com.live.channel.impl.presenter.SearchParams
import com.live.display.LogoLoader
import com.module.basemvp.BasePresenterFragment
import com.rentarex.result.Match
import com.rentarex.result.TeamEvent
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.frag_match_detail_nav.*
import java.io.Serializable

class MatchDetailNavFragment :
    BasePresenterFragment<MatchEventContract.MatchEventPresenter>(),
    PlaybackContract.PlaybackCheck,
    MatchEventContract.MatchEventView {

    private var matchDetail: SearchParams? = null

    private var match: Match? = null

    /**
     * Stays null until setOperateView is called, and then UP is consumed without moving focus.
     */
    private var operateView: PlaybackContract.PlaybackListener? = null
    override fun getLayoutId(): Int {
        return R.layout.frag_match_detail_nav
    }

    override fun createPresenter(): MatchEventContract.MatchEventPresenter {
        return MatchEventPresenter(this, this)
    }

    override fun useEventBus(): Boolean {
        return focused
    }

    override fun onReVisible() {
    }

    override fun initViews() {
        // These keys must match the ones newInstance writes, or both values come back null.
        match = arguments?.getSerializable("key_match") as Match?
        matchDetail = arguments?.getSerializable("key_match_detail") as SearchParams?
        bindTeamHeaders()
    }

    private fun bindTeamHeaders() {
        // With no match the headers stay empty and no key or focus listeners are attached.
        val curMatch = match ?: return
        // team_a fills the visiting-team slot and team_b fills the home-team slot.
        mTvVisitTeam.text = curMatch.team_a.teamName
        // A missing logo is passed as an empty string instead of null.
        LogoLoader.loadLogo(requireContext(), mIvVisitTeam, curMatch.team_a?.teamLogo ?: "")
        mTvHomeTeam.text = curMatch.team_b.teamName
        LogoLoader.loadLogo(requireContext(), mIvHomeTeam, curMatch.team_b?.teamLogo ?: "")


        mEventInfoWrapper.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
            onEventWrapperKey(v, keyCode, event)
        }
        mEventInfoWrapper.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            handleFocusChange(
                v,
                hasFocus
            )
        }

    }

    /**
     * The scroll bar is shown only while the wrapper has focus. Its width is 9 percent-width units
     * with focus and 0 without.
     */
    private fun handleFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            mRvMatchEvent.setScrollBarSize(AutoUtils.getPercentWidthSize(9))
        } else {
            mRvMatchEvent.setScrollBarSize(0)
        }
        // Scroll by one pixel so the new scroll bar size is redrawn
        mRvMatchEvent.smoothScrollBy(1, 0)
    }

    private fun onEventWrapperKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key presses are handled, so each press scrolls once even though a key-up follows.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Each LEFT or RIGHT press scrolls the list 400 pixels, so three presses move
                    // it 1200.
                    mRvMatchEvent.smoothScrollBy(-400, 0)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    mRvMatchEvent.smoothScrollBy(400, 0)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    operateView?.focusTabBar()
                    return true
                }

                // Consumed without further action
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    return true
                }
                else -> {}

            }

        }
        // Key-up events and unlisted keys fall through so the default handling still applies.
        return false
    }

    fun setOperateView(operateView: PlaybackContract.PlaybackListener) {
        this.operateView = operateView
    }

    override fun getMatch(): Match? {
        return match
    }

    override fun showNoEvents() {
        mTvHint.visibility = View.VISIBLE
    }

    override fun showEventLoading() {
        mLoading.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hideEventLoading() {
        mLoading.visibility = View.GONE
    }

    /**
     * Each call builds a new horizontal layout manager and adapter, so it replaces the list rather
     * than adding to it.
     */
    override fun setTeamEvents(
        visitTeamEvent: ArrayList<TeamEvent>,
        homeTeamEvent: ArrayList<TeamEvent>
    ) {
        mRvMatchEvent.visibility = View.VISIBLE
        val lm = LinearLayoutManager(requireContext())
        lm.orientation = RecyclerView.HORIZONTAL
        mRvMatchEvent.layoutManager = lm
        val mAdapter = MatchEventAdapter()
        mAdapter.updateEvents(visitTeamEvent, homeTeamEvent)
        mRvMatchEvent.adapter = mAdapter
    }

    private var focused: Boolean = false
    /**
     * Returns true in both cases. It asks for focus only when there are events, and before
     * setTeamEvents runs there is no adapter, so the count is 0.
     */
    override fun requestContentFocus(): Boolean {
        val itemCount = mRvMatchEvent.adapter?.itemCount ?: 0
        return if (itemCount <= 0) {
            true
        } else {
            mEventInfoWrapper.requestFocus()
            true
        }
    }

    /**
     * Returning false leaves every key to the wrapper's own listener.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    companion object {
        /**
         * Both objects are stored as Serializable under the keys that initViews reads back.
         */
        fun newInstance(matchDetail: SearchParams, match: Match): MatchDetailNavFragment {
            val args = Bundle()
            args.putSerializable("key_match_detail", matchDetail as Serializable)
            args.putSerializable("key_match", match as Serializable)
            val fragment = MatchDetailNavFragment().apply {
                arguments = args
            }
            return fragment
        }
    }
}
