/*
 * Shows a list of matches beside a ranking panel for the selected match, with a presenter that
 * reports back through the view callbacks below. Selecting or clicking a match clears the rank
 * adapter and asks the presenter for that match's scoreboard. Results arrive either as a whole
 * list through showRanks or one row at a time through showRank, and each path sets its own layout
 * for the rank list. D-pad callbacks move focus into the rank list and scroll it in fixed steps.
 */
package com.live.ui.activity

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.adapter.MatchAdapter
import com.live.adapter.MatchScoreRank
import com.live.adapter.RankCategoryAdapter
import com.live.mvp.contract.FavoriteContract
import com.live.channel.impl.presenter.ScoreBoardPresenter
import com.module.basemvp.BaseMvpActivity
import com.module.util.setupTouchListConfig
import com.rentarex.result.ShelveMatch
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.activity_match_rank_category.*

class MatchRankCategoryActivity : BaseMvpActivity<FavoriteContract.FavoritePresenter>(), FavoriteContract.FavoriteView {
    // Built on first access through the delegated properties at the end of the class, so initViews
    // creates the match adapter when it wires it.
    private val matchAdapterLazy = lazy { MatchAdapter() }
    private val rankAdapterLazy = lazy { RankCategoryAdapter(this) }

    override fun getLayoutId(): Int {
        return com.live.R.layout.activity_match_rank_category
    }

    override fun createPresenter(): FavoriteContract.FavoritePresenter {
        return ScoreBoardPresenter(this, this)
    }

    override fun initViews() {
        mRvMatch.adapter = matchAdapter
        mRvMatch.setupTouchListConfig(true)
        matchAdapter.onItemSelected = { loadMatch(it) }
        matchAdapter.onItemClick = { loadMatch(it) }
        // Move focus to the rank list only when it has items that can be scrolled
        matchAdapter.onRightKey = {
            if (rankAdapter.itemCount > 0 && (mRvRank.canScrollVertically(1) || mRvRank.canScrollVertically(-1))) {
                // The lambda returns true either way, so the right key is consumed even when focus
                // stays in the match list.
                matchAdapter.pendingSkip = true
                mRvRank.requestFocus()
            }
            true
        }
        // D-pad up/down scroll the rank list; right is swallowed so focus stays here
        mRvRank.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (mRvRank.canScrollVertically(-1)) {
                            // Moves in 400-pixel steps, and the key is consumed even at the top
                            // edge.
                            mRvRank.smoothScrollBy(0, -400)
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (mRvRank.canScrollVertically(1)) {
                            mRvRank.smoothScrollBy(0, 400)
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        true
                    }
                    else -> {
                        // Keys that are not handled here fall back to default focus handling.
                        false
                    }
                }
            } else false
        }
        // Show the scroll bar only while the rank list has focus
        mRvRank.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Six design units are scaled to the screen width, and a size of 0 in the other
                // branch hides the bar.
                mRvRank.scrollBarSize = AutoUtils.getPercentWidthSize(6)
                mRvRank.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            } else {
                mRvRank.scrollBarSize = 0
                mRvRank.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            }
        }
    }

    private fun loadMatch(shelveMatch: ShelveMatch) {
        // Matches without a name are ignored, and whatever ranks are already shown stay on screen.
        val matchName = shelveMatch.matchName ?: return
        mMatchDesc.visibility = View.GONE
        // Clears the old rows before the request, so rows added later by showRank do not join the
        // previous match's rows.
        rankAdapter.clearRanks()
        presenter.loadScoreBoard(matchName)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            mLoading.visibility = View.VISIBLE
        } else {
            mLoading.visibility = View.GONE
        }
    }

    override fun showNoData() {
        mAllNoData.visibility = View.VISIBLE
    }

    override fun showLoadError() {
        mLlNoInternet.visibility = View.VISIBLE
    }

    override fun hideHints() {
        mLoading.visibility = View.GONE
        mLlNoInternet.visibility = View.GONE
        mAllNoData.visibility = View.GONE
    }

    override fun showShelveMatches(matchList: List<ShelveMatch>) {
        mRvMatch.visibility = View.VISIBLE
        mVLine.visibility = View.VISIBLE
        matchAdapter.replaceAll(matchList)
        // In touch mode the first match is loaded at once; otherwise loading waits for
        // onItemSelected.
        if (mRvMatch.isInTouchMode) {
            loadMatch(matchList[0])
        }
    }

    override fun showRanks(ranks: ArrayList<MatchScoreRank>) {
        mMatchDesc.visibility = View.VISIBLE
        // The parameters are rebuilt from the current left and right margins. The 140-unit top
        // margin leaves room for mMatchDesc, which is shown above the list.
        val matchParams = mRvRank.layoutParams as AutoFrameLayout.LayoutParams
        val rankParams = AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.MATCH_PARENT, AutoFrameLayout.LayoutParams.MATCH_PARENT)
        rankParams.topMargin = AutoUtils.getPercentWidthSize(140)
        rankParams.leftMargin = matchParams.leftMargin
        rankParams.rightMargin = matchParams.rightMargin
        mRvRank.layoutParams = rankParams
        mRvRank.visibility = View.VISIBLE
        // A new layout manager is set and the adapter reattached on every full list.
        mRvRank.layoutManager = LinearLayoutManager(context)
        mRvRank.adapter = rankAdapter
        rankAdapter.setRanks(ranks)
    }

    override fun showRank(rank: MatchScoreRank) {
        mMatchDesc.visibility = View.GONE
        val matchParams = mRvRank.layoutParams as AutoFrameLayout.LayoutParams
        val rankParams = AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.MATCH_PARENT, AutoFrameLayout.LayoutParams.MATCH_PARENT)
        // No top offset is needed because the description is hidden on this path.
        rankParams.topMargin = 0
        rankParams.leftMargin = matchParams.leftMargin
        rankParams.rightMargin = matchParams.rightMargin
        mRvRank.layoutParams = rankParams
        // The adapter is attached only for the first single row if no full list set it earlier;
        // later calls just append.
        if (mRvRank.adapter == null) {
            mMatchDesc.visibility = View.GONE
            mRvRank.visibility = View.VISIBLE
            mRvRank.layoutManager = LinearLayoutManager(context)
            mRvRank.adapter = rankAdapter
        }
        rankAdapter.addRank(rank)
    }

    private val matchAdapter: MatchAdapter by matchAdapterLazy

    private val rankAdapter: RankCategoryAdapter by rankAdapterLazy
}
