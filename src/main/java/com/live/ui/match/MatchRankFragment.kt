/*
 * Shows a match's score ranking in a RecyclerView on a D-pad driven screen, fed by the
 * ScoreBoardPresenter created here through the HighlightView callbacks. newInstance stores the
 * match and search params as arguments, and initViews reads them back and attaches the list's key
 * and focus listeners only when a match is present. The presenter either hands over a whole list
 * through setHighlights or single rows through setHighlight, which creates the adapter on first
 * use. Key handling scrolls the list and passes focus back to the tab bar through the listener
 * given to setOperateView.
 */
package com.live.ui.match

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.R
import com.live.adapter.RankAdapter as MatchRankAdapter
import com.live.adapter.MatchScoreRank
import com.live.channel.contract.HighlightContract
import com.live.mvp.contract.PlaybackContract
import com.live.channel.list.ScoreBoardPresenter
import com.live.channel.impl.presenter.SearchParams
import com.module.basemvp.BasePresenterFragment
import com.rentarex.result.Match
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.frag_match_rank.*

/**
 * description: 比赛排名列表
 */
class MatchRankFragment :
    BasePresenterFragment<HighlightContract.HighlightPresenter>(),
    PlaybackContract.PlaybackCheck,
    HighlightContract.HighlightView {
    private var match: Match? = null
    private var matchDetail: SearchParams? = null
    private var operateView: PlaybackContract.PlaybackListener? = null

    private var ready = false

    companion object {
        /**
         * The keys must match the ones read in initViews, and both values are stored as
         * Serializable.
         */
        fun newInstance(matchDetail: SearchParams,match: Match): MatchRankFragment {
            val fragment = MatchRankFragment()
            val args = Bundle().apply {
                putSerializable("key_match_detail", matchDetail)
                putSerializable("key_match", match)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onReVisible() {
    }

    override fun useEventBus(): Boolean {
        // Event bus registration follows ready, which starts false.
        return ready
    }

    override fun createPresenter(): HighlightContract.HighlightPresenter = ScoreBoardPresenter(this,this)


    override fun getLayoutId(): Int = R.layout.frag_match_rank

    override fun initViews() {
        // A missing argument yields null, but a value of another type would throw on the cast.
        match = arguments?.getSerializable("key_match") as Match?
        matchDetail = arguments?.getSerializable("key_match_detail") as SearchParams?
        bindKeyListeners()
    }

    fun setOperateView(operateView: PlaybackContract.PlaybackListener) {
        this.operateView = operateView
    }

    // The list takes focus only when its content overflows in either direction, and false is
    // returned in both branches.
    override fun requestContentFocus(): Boolean {
        if (mRvRank.canScrollVertically(1) || mRvRank.canScrollVertically(-1)) {
            mRvRank.requestFocus()
            return false
        } else {
            return false
        }
    }

    private fun bindKeyListeners() {
        // With no match, the list keeps default key and focus behaviour.
        if (match == null) return
        mRvRank.setOnKeyListener { v, keyCode, event -> onRankKeyDown(v, keyCode, event) }
        mRvRank.setOnFocusChangeListener { v, hasFocus -> onRankFocusChange(v, hasFocus) }
    }

    /**
     * 键盘事件
     */
    private fun onRankKeyDown(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down acts, so key-up returns false and reaches default handling.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // At the top of the list, Up hands control back through focusTabBar. Up is always
                // consumed.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (mRvRank.canScrollVertically(-1)) {
                        // Each press scrolls a fixed 400 px.
                        mRvRank.smoothScrollBy(0, -400)
                    } else {
                        operateView?.focusTabBar()
                    }
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // At the bottom, Down is still consumed, so focus cannot leave the list
                    // downward.
                    if (mRvRank.canScrollVertically(1)) {
                        mRvRank.smoothScrollBy(0, 400)
                    }
                    return true
                }
                // Left and Right are consumed so focus stays on the list.
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    return true
                }
                // 返回键及其它按键: 回到列表顶部
                else -> {
                    // The key, Back included, is consumed here after focus goes to the tab bar.
                    mRvRank.smoothScrollToPosition(0)
                    operateView?.focusTabBar()
                    return true
                }
            }
        }
        return false
    }

    private fun onRankFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // While focused, the scrollbar size is 6 scaled to screen width by AutoUtils, and
            // losing focus sets it to 0 to hide it.
            mRvRank.scrollBarSize = AutoUtils.getPercentWidthSize(6)
            mRvRank.scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
        } else {
            mRvRank.scrollBarSize = 0
            mRvRank.scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
        }
    }


    // Returning false leaves every key to the caller.
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun getMatch(): Match? {
        return match
    }

    override fun showNoHighlights() {
        mAllNoData.visibility = View.VISIBLE
    }

    override fun showHighlightLoading() {
        mLoading.visibility = View.VISIBLE
    }


    override fun hideHighlightLoading() {
        mLoading.visibility = View.GONE
    }

    override fun setHighlights(ranks: ArrayList<MatchScoreRank>) {
        mAflContent.visibility=View.VISIBLE
        mRvRank.visibility = View.VISIBLE
        // Each call builds a new layout manager and adapter, dropping any rows added earlier,
        // including those from setHighlight.
        mRvRank.layoutManager = LinearLayoutManager(context)
        val adapter = MatchRankAdapter(requireContext())
        mRvRank.adapter = adapter
        adapter.setRanks(ranks)
    }

    /**
     * 隐藏比赛说明并向列表追加单条排名数据
     */
    override fun setHighlight(rank: MatchScoreRank) {
        mMatchDesc.visibility = View.GONE
        // The cast needs the list's parent to be an AutoFrameLayout.
        val rvLayoutParams = mRvRank.layoutParams as AutoFrameLayout.LayoutParams
        // Height grows by the old top margin while that margin drops to 0, so the bottom edge
        // stays put and the list extends into the space of the hidden description. For example,
        // height 500 and margin 100 become height 600 and margin 0, and a later call adds nothing
        // because the margin is then 0.
        val newRvLayoutParams =
            AutoFrameLayout.LayoutParams(rvLayoutParams.width, rvLayoutParams.height +
                    rvLayoutParams.topMargin)
        newRvLayoutParams.topMargin = 0
        newRvLayoutParams.leftMargin = rvLayoutParams.leftMargin
        newRvLayoutParams.rightMargin = rvLayoutParams.rightMargin
        mRvRank.layoutParams = newRvLayoutParams
        // The adapter is created only for the first row, so later rows accumulate.
        if (mRvRank.adapter == null) {
            mAflContent.visibility=View.VISIBLE
            mRvRank.visibility = View.VISIBLE
            mRvRank.layoutManager = LinearLayoutManager(context)
            mRvRank.adapter = MatchRankAdapter(requireContext())
        }
        (mRvRank.adapter as MatchRankAdapter).addRank(rank)
    }
}
