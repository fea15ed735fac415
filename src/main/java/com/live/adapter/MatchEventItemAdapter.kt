/*
 * Binds one TeamEvent row inside a match-event cell: the string eventType picks an icon drawable
 * and eventName fills the text.
 */
package com.live.adapter

import android.widget.ImageView
import android.widget.TextView
import com.live.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.rentarex.result.TeamEvent

class MatchEventItemAdapter : BaseRecyclerAdapter<TeamEvent>(R.layout.item_match_event_content_item) {
    override fun convert(holder: CommonViewHolder, bean: TeamEvent) {
        // Only the codes "1" to "5" have their own icons. Any other value falls back to the
        // default shape drawable.
        val iconRes = when (bean.eventType) {
            "1" -> R.drawable.icon_match_event_goal
            "2" -> R.drawable.icon_match_yellow_card
            "3" -> R.drawable.icon_match_red_card
            "4" -> R.drawable.icon_match_event_enter
            "5" -> R.drawable.icon_match_event_leave
            else -> R.drawable.shape_match_event_default
        }
        holder.findView<ImageView>(R.id.ivIcon).setImageResource(iconRes)
        holder.findView<TextView>(R.id.tvName).text = bean.eventName
    }
}
