package com.live.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.common.utils.device.DateUtils
import com.live.R
import com.live.adapter.MatchDateAdapter
import com.live.adapter.DayMatchAdapter
import com.live.bean.MatchDate
import com.live.channel.impl.presenter.MatchSchedulePresenter
import com.live.mvp.contract.ChannelContract
import com.module.basemvp.BaseMvpActivity
import com.rentarex.result.Match

/**
 * Match schedule by date: the days around today on the left, every match of the chosen day
 * (epg/v2/getFootballMatch) on the right. A row subscribes a reminder or opens the match.
 */
class MatchScheduleActivity : BaseMvpActivity<ChannelContract.ChannelPresenter>(), ChannelContract.ChannelView {

    private lateinit var dateAdapter: MatchDateAdapter
    private val matchAdapter by lazy { DayMatchAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_match_schedule

    override fun createPresenter(): ChannelContract.ChannelPresenter = MatchSchedulePresenter(this, this)

    private fun schedulePresenter() = presenter as MatchSchedulePresenter

    private fun dateList(): ListView = findViewById(R.id.mLvDate)

    private fun matchList(): ListView = findViewById(R.id.mLvMatch)

    override fun initViews() {
        mMatchMap.clear()
        dateAdapter = MatchDateAdapter(this, dateList())
        dateList().adapter = dateAdapter
        matchList().adapter = matchAdapter
        matchList().itemsCanFocus = true
        dateList().onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dateAdapter.setSelectedPosition(position)
                loadDate(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        dateAdapter.setItemTouchListener { _, position -> dateList().setSelection(position) }
    }

    private fun loadDate(position: Int) {
        val date = dateAdapter.getMatchDates().getOrNull(position) ?: return
        findViewById<View>(R.id.mLoading).visibility = View.VISIBLE
        schedulePresenter().selectDate(date, "all")
    }

    /** The days shown, starting on today. */
    override fun showDates(arrayList: ArrayList<MatchDate>) {
        dateAdapter.setMatchDates(arrayList)
        val today = arrayList.indexOfFirst { DateUtils.isToday(it.yearInfo, "yyyy-MM-dd") }.coerceAtLeast(0)
        dateList().setSelection(today)
        dateAdapter.setSelectedPosition(today)
        dateList().requestFocus()
        loadDate(today)
    }

    override fun showMatches(list: ArrayList<Match>, date: String, matchId: String) {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
        findViewById<View>(R.id.mTvHint).visibility = View.GONE
        matchAdapter.updateMatchList(list)
        schedulePresenter().selectStartMatch(list, -1)
    }

    /** No match on the day. */
    override fun showNoMatches(date: String, matchId: String) {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
        matchAdapter.updateMatchList(ArrayList())
        findViewById<View>(R.id.mTvHint).visibility = View.VISIBLE
    }

    /** The day could not be loaded. */
    override fun showLoadError(date: String, matchId: String) {
        showNoMatches(date, matchId)
    }

    /** The match row to start on. */
    override fun setSelectedMatch(index: Int) {
        matchList().setSelection(index)
    }

    /** Reminder marks changed: the rows are drawn again. */
    override fun refreshMatches() {
        matchAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        if (matchAdapter.count > 0) schedulePresenter().updateMatches(matchAdapter.matchList)
    }

    companion object {
        /** The matches of each day already loaded (yyyyMMdd), so going back to a day asks no more. */
        val mMatchMap = HashMap<String, ArrayList<Match>>()
    }
}
