package com.live.ui.activity

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.adapter.MatchAdapter
import com.live.adapter.MatchScheduleAdapter
import com.live.channel.impl.presenter.MatchListPresenter
import com.live.mvp.contract.SearchContract
import com.module.basemvp.BaseMvpActivity
import com.rentarex.result.Match
import com.rentarex.result.ShelveMatch

/**
 * All events: the leagues on the left (epg/getShelveMatch), the matches of the chosen league on
 * the right (epg/getAllMatch), paged by ten both ways from today when the list is scrolled to an
 * end.
 */
class MatchCategoryActivity : BaseMvpActivity<SearchContract.SearchPresenter>(), SearchContract.SearchView {

    private val leagueAdapter = MatchAdapter()
    private val matchAdapter = MatchScheduleAdapter()
    private var league: ShelveMatch? = null

    override fun getLayoutId(): Int = R.layout.activity_match_category

    override fun createPresenter(): SearchContract.SearchPresenter = MatchListPresenter(this, this)

    private fun leagues(): RecyclerView = findViewById(R.id.mRvLeague)

    private fun matches(): RecyclerView = findViewById(R.id.mRvMatches)

    override fun initViews() {
        leagues().layoutManager = LinearLayoutManager(this)
        leagues().adapter = leagueAdapter
        matches().layoutManager = LinearLayoutManager(this)
        matches().adapter = matchAdapter
        leagueAdapter.onItemSelected = { selectLeague(it) }
        leagueAdapter.onItemClick = { selectLeague(it) }
        leagueAdapter.onRightKey = {
            if (matchAdapter.itemCount > 0) {
                leagueAdapter.pendingSkip = true
                matchAdapter.requestItemFocus(matches())
            }
            true
        }
        matchAdapter.setKeyListener(View.OnKeyListener { v, keyCode, event -> onMatchKey(v, keyCode, event) })
    }

    private fun selectLeague(match: ShelveMatch) {
        if (league === match) return
        league = match
        presenter.clearSearch()
        presenter.filter(match.matchName ?: "", "")
    }

    /** Up at the first or down at the last match asks for the page before or after; left goes back to the leagues. */
    private fun onMatchKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        val position = matches().getChildAdapterPosition(view)
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> if (position == 0) { presenter.loadPreviousPage(); true } else false
            KeyEvent.KEYCODE_DPAD_DOWN -> if (position == matchAdapter.itemCount - 1) { presenter.loadMore(); true } else false
            KeyEvent.KEYCODE_DPAD_LEFT -> leagues().requestFocus()
            else -> false
        }
    }

    override fun showShelveMatches(list: List<ShelveMatch>) {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
        leagueAdapter.datas.clear()
        leagueAdapter.datas.addAll(list)
        leagueAdapter.notifyDataSetChanged()
        list.firstOrNull()?.let { selectLeague(it) }
        leagues().requestFocus()
    }

    /** A page of matches: offset 0 is the first, below it earlier pages, above it later ones. */
    override fun showMatches(arrayList: ArrayList<Match>, offset: Int) {
        findViewById<View>(R.id.mTvHint).visibility = View.GONE
        when {
            offset == 0 -> {
                matchAdapter.datas.clear()
                matchAdapter.datas.addAll(arrayList)
            }
            offset < 0 -> matchAdapter.datas.addAll(0, arrayList)
            else -> matchAdapter.datas.addAll(arrayList)
        }
        matchAdapter.notifyDataSetChanged()
    }

    override fun showMatch(match: Match) {
        val index = matchAdapter.datas.indexOf(match)
        if (index >= 0) matchAdapter.notifyItemChanged(index)
    }

    /** Nothing to show. */
    override fun onSearchEmpty() {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
        matchAdapter.datas.clear()
        matchAdapter.notifyDataSetChanged()
        findViewById<View>(R.id.mTvHint).visibility = View.VISIBLE
    }

    /** An empty first page, or no leagues. */
    override fun showNoMatches() {
        onSearchEmpty()
    }

    override fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.mLoading).visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        matchAdapter.notifyDataSetChanged()
    }
}
