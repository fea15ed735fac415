/*
 * Binds one match-event row: the event time with a trailing apostrophe, plus two nested
 * RecyclerViews listing team A and team B events. Each nested list gets a LinearLayoutManager and
 * a MatchEventItemAdapter once. Later binds only replace that adapter's data, and an empty team
 * list is hidden.
 */
package com.live.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.bean.MatchEventBean

class MatchEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val timeView: TextView = itemView.findViewById(R.id.tvTime)
    private val teamAView: RecyclerView = itemView.findViewById(R.id.rlTeamA)
    private val teamBView: RecyclerView = itemView.findViewById(R.id.rlTeamB)


    /**
     * Every bind rewrites the time and both lists because the holder is reused across items; an
     * eventTime of 45 shows as 45'.
     */
    fun bind(item: MatchEventBean) {
        // 设置时间
        timeView.text = "${item.eventTime}'"

        // 设置A队事件数据（RecyclerView使用LinearLayoutManager）
        if (item.aTeamEventList.isNotEmpty()) {
            // The layout manager and adapter are created only on the first bind, and later binds
            // just call replaceAll.
            teamAView.visibility = View.VISIBLE
            if (teamAView.layoutManager == null) {
                teamAView.layoutManager = LinearLayoutManager(itemView.context)
            }
            var adapter = teamAView.adapter as MatchEventItemAdapter?
            if (adapter == null) {
                adapter = MatchEventItemAdapter()
                teamAView.adapter = adapter
            }
            (adapter as? MatchEventItemAdapter)?.replaceAll(item.aTeamEventList)
        } else {
            // GONE removes the empty column from the layout instead of leaving blank space.
            teamAView.visibility = View.GONE
        }

        // 设置B队事件数据（RecyclerView使用LinearLayoutManager）
        if (item.bTeamEventList.isNotEmpty()) {
            teamBView.visibility = View.VISIBLE
            if (teamBView.layoutManager == null) {
                teamBView.layoutManager = LinearLayoutManager(itemView.context)
            }
            var adapter = teamBView.adapter as MatchEventItemAdapter?
            if (adapter == null) {
                adapter = MatchEventItemAdapter()
                teamBView.adapter = adapter
            }
            (adapter as? MatchEventItemAdapter)?.replaceAll(item.bTeamEventList)
        } else {
            // Team B follows the same rule, so either side can be hidden on its own.
            teamBView.visibility = View.GONE
        }
    }
}
