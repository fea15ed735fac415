/*
 * Shows reservation items in a ListView, one row per ReservationItem, with its content, its time
 * and channel name, and a status icon. setEpgList replaces the whole list and rebinds. getView
 * reuses rows through a holder stored in the view tag.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.live.R
import com.live.db.ReservationItem
import com.live.epg.ChannelManager
import com.widget.custom.adapter.BaseAdapterImpl

class ReserveListAdapter(private val context: Context) : BaseAdapter(), BaseAdapterImpl {

    private val epgList = ArrayList<ReservationItem>()

    override fun setSelectPosition(position: Int) {}

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A null argument leaves the list empty instead of failing. The list is cleared before the
     * copy, so no old entries remain.
     */
    fun setEpgList(epgList: List<ReservationItem>?) {
        this.epgList.clear()
        if (epgList != null) {
            this.epgList.addAll(epgList)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = epgList.size

    override fun getItem(position: Int): ReservationItem = epgList[position]

    override fun setSecondPosition(position: Int) {}

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ReserveListViewHolder
        val view: View

        // The holder's lateinit views are assigned only when a row is inflated. A recycled row
        // gets them back from its tag.
        if (convertView == null) {
            holder = ReserveListViewHolder(this)
            view = LayoutInflater.from(context).inflate(R.layout.layout_reserve_list, parent, false)
            holder.contentView = view.findViewById<TextView>(R.id.tv_content)
            holder.timeChannelView = view.findViewById<TextView>(R.id.tv_time_channel)
            holder.statusIcon = view.findViewById<ImageView>(R.id.iv_status)
            view.tag = holder
        } else {
            holder = convertView.tag as ReserveListViewHolder
            view = convertView
        }

        val item = epgList[position]
        holder.contentView.text = item.content
        holder.timeChannelView.text = "${item.time} ${item.name}"

        // Icon priority: an item that is playing on the current channel comes first, then a
        // reservation, then the normal icon. For example, an item with isPlaying and isReserve
        // both set, but on another channel, shows the reservation icon.
        if (ChannelManager.isCurrentChannel(item.channelCode) && item.isPlaying) {
            holder.statusIcon.setImageResource(R.drawable.play_icon)
        } else if (item.isReserve) {
            holder.statusIcon.setImageResource(R.drawable.reservation_icon)
        } else {
            holder.statusIcon.setImageResource(R.drawable.reservation_nomal)
        }

        return view
    }

    private class ReserveListViewHolder(val adapter: ReserveListAdapter) {
        lateinit var contentView: TextView
        lateinit var timeChannelView: TextView
        lateinit var statusIcon: ImageView
    }
}
