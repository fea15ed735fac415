/*
 * Shows a match's events as a vertical list, with a fixed header row, a fixed footer row and one
 * content row per distinct event time. updateEvents merges both teams' TeamEvent lists into
 * MatchEventBean entries keyed by eventTime, sorts them and triggers a full rebind. getItemCount
 * and getItemViewType add the two extra rows around that list, and onBindViewHolder shifts
 * positions back by one to read it. The header and footer are plain layouts with no bound data.
 */
package com.live.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.bean.MatchEventBean
import com.rentarex.result.TeamEvent

class MatchEventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds one bean per event time in sorted order, and only updateEvents rebuilds it.
     */
    private val matchEvents = ArrayList<MatchEventBean>()
    private val headViewType = 0
    private val contentViewType = 1
    private val footerViewType = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match_event_head, parent, false)
                PlaceholderViewHolder(view)
            }
            footerViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match_event_footer, parent, false)
                PlaceholderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match_event_content, parent, false)
                MatchEventViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> headViewType
            // With no events the count is 2, so position 0 is the header and position 1 equals
            // itemCount - 1 and becomes the footer. The 0 branch is tested first.
            itemCount - 1 -> footerViewType
            else -> contentViewType
        }
    }

    override fun getItemCount(): Int {
        return matchEvents.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == contentViewType) {
            // The header takes position 0, so position 1 reads matchEvents[0]. Header and footer
            // holders are never bound.
            val realPosition = position - 1
            val contentHolder = holder as MatchEventViewHolder
            contentHolder.bind(matchEvents[realPosition])
        }
    }

    fun updateEvents(aTeamEvents: List<TeamEvent>?, bTeamEvents: List<TeamEvent>?) {
        // An A-team event and a B-team event with the same eventTime land in the same bean, one in
        // each team's list. A null list adds nothing, and two null lists leave only the header and
        // footer.
        val events = HashMap<String, MatchEventBean>()
        aTeamEvents?.forEach {
            var mE = events[it.eventTime]
            if (mE == null) {
                mE = MatchEventBean(it.eventTime)
                events[it.eventTime] = mE!!
            }
            mE!!.aTeamEventList.add(it)
        }
        bTeamEvents?.forEach {
            var mE = events[it.eventTime]
            if (mE == null) {
                mE = MatchEventBean(it.eventTime)
                events[it.eventTime] = mE!!
            }
            mE!!.bTeamEventList.add(it)
        }
        matchEvents.clear()
        for ((_, value) in events) {
            matchEvents.add(value)
        }
        // A HashMap has no defined iteration order, so this sort is what orders the rows, using
        // the ordering MatchEventBean defines.
        matchEvents.sort()
        notifyDataSetChanged()
    }
}
