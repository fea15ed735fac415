/*
 * Shows a list of channels as rows in a MemoryListView: the row whose channel ChannelManager
 * reports as current gets a play icon, and every other row gets a number. Row text and icon colors
 * depend on two things, whether the list has focus and whether the row is the recorded selection.
 * When the list is unfocused, the selected row uses the fixed fontColor; every other case uses the
 * selector color list. setChannelList replaces the data and restarts a timer, which the next
 * getView logs once. setSecondPosition, applyFocusState and clearSelection restyle rows that are
 * already on screen without rebinding them, and secondEnabled lets a caller suppress one
 * setSecondPosition call.
 */
package com.live.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.live.R
import com.live.epg.ChannelManager
import com.module.util.PosterLoader
import com.rentarex.result.Channel
import com.widget.custom.MemoryListView
import com.widget.custom.adapter.BaseAdapterImpl

/**
 * 直播频道列表 adapter
 */
class HomeChannelAdapter(private val context: Context, private val listView: MemoryListView) :
    BaseAdapter(), BaseAdapterImpl {

    /**
     * setChannelList copies entries into this list. getChannelList returns this same instance, so
     * edits made through it change what getView binds without any notify.
     */
    private var channelList = ArrayList<Channel>()
    /**
     * Used for normal rows so their color follows the row's view state. fontColor is the fixed
     * color for the highlighted row while the list is unfocused.
     */
    private val selectorColor = context.resources.getColorStateList(R.color.selector_live_home_channel_color)
    private val fontColor = context.resources.getColor(R.color.color_font_common)

    /**
     * -1 means no recorded selection, and both highlight checks in getView then fail for every
     * row.
     */
    private var selectPosition = -1
    private var secondEnabled = true
    /**
     * Stays -1 until the current channel's row is first bound. setChannelList does not reset it.
     */
    private var playingPosition = -1

    // 首帧耗时测量: 数据提交时刻, 以及提交后是否已绘制过第一行
    private var renderFinished = false
    private var dataSubmitMs = 0L

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Left empty; the selection is recorded through updateSelection or setSecondPosition instead.
     */
    override fun setSelectPosition(position: Int) {}

    // 记录选中位置
    fun updateSelection(position: Int) {
        selectPosition = position
    }

    // 为 false 时下一次 setSecondPosition 只恢复标志, 不更新高亮
    fun setSecondEnabled(enabled: Boolean) {
        secondEnabled = enabled
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // 数据提交后的首次绘制: 记录距数据提交的耗时
        if (!renderFinished) {
            renderFinished = true
            val dt = android.os.SystemClock.elapsedRealtime() - dataSubmitMs
            android.util.Log.i("LISTPERF", "PRIMEIRA LINHA DESENHADA (itens=" + channelList.size + ", +" + dt + "ms apos dados no adapter)")
        }
        var view: View? = convertView
        val holder: HomeChannelViewHolder
        // applyFocusState and clearSelection cast view tags to HomeChannelViewHolder, so every row
        // must be created here with its holder attached.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_home_channel_item, parent, false)
            holder = HomeChannelViewHolder(this, view)
            view!!.tag = holder
        } else {
            holder = view.tag as HomeChannelViewHolder
        }
        val info = channelList[position]

        holder.name.text = info.showChannelName
        PosterLoader.loadImageWithDrawable(info.showIconUrl, holder.icon, context, DrawableUtils.getDrawable(context, R.drawable.live_channel_default_icon))

        // 当前播放
        if (ChannelManager.isCurrentChannel(info.channelCode)) {
            holder.playIcon.visibility = View.VISIBLE
            holder.number.visibility = View.GONE
            // Example: with selectPosition 3 and focus outside the list, row 3 is drawn in
            // fontColor with the selected play icon.
            if (!listView.hasFocus() && selectPosition != -1 && selectPosition == position) {
                // 左键进入（选中高亮）
                holder.name.setTextColor(fontColor)
                holder.playIcon.setImageResource(R.drawable.live_channel_play_selected)
            } else {
                holder.name.setTextColor(selectorColor)
                holder.playIcon.setImageResource(R.drawable.selector_live_channel_play)
            }
            // Each bind of the playing row records its position; the list selection moves onto it
            // only when the playing position changes.
            if (this.playingPosition != position) {
                this.playingPosition = position
                listView.setSelection(position)
            }
        } else {
            // 未播放
            holder.playIcon.visibility = View.GONE
            holder.number.visibility = View.VISIBLE
            // With code indexing, the fixed number is shown, or an empty string if it is missing.
            // Otherwise the number is 1-based, so position 0 shows "1".
            holder.number.text = if (ChannelManager.isIndexByCodeEnabled()) info.fixedChannelNumber
                ?: "" else (position + 1).toString()

            if (!listView.hasFocus() && selectPosition != -1 && selectPosition == position) {
                holder.name.setTextColor(fontColor)
                holder.number.setTextColor(fontColor)
            } else {
                holder.name.setTextColor(selectorColor)
                holder.number.setTextColor(selectorColor)
            }
        }

        return view
    }

    override fun getItem(position: Int): Channel {
        return channelList[position]
    }

    override fun getCount(): Int {
        return channelList.size
    }

    override fun setSecondPosition(position: Int) {
        // A disabled call only re-enables the flag. Example: if the list shows positions 10 to 15
        // and position is 12, child 2 is restyled. An offscreen position is only recorded, and
        // getView styles that row when it is bound.
        if (!secondEnabled) { secondEnabled = true; return }
        this.selectPosition = position
        val first = listView.firstVisiblePosition
        if (first <= position && position <= listView.lastVisiblePosition) {
            listView.getChildAt(position - first)?.let { applyFocusState(it.tag as HomeChannelViewHolder) }
        } else if (position == -1) {
            listView.selectedView?.let { applyFocusState(it.tag as HomeChannelViewHolder) }
        }
    }

    fun setChannelList(channelList: ArrayList<Channel>) {
        this.channelList.clear()
        this.channelList.addAll(channelList)
        // The timestamp is set after the notify call, but it still comes before the first getView,
        // because rows are rebound later during layout.
        notifyDataSetChanged()
        // 记录数据提交时刻, 供首次 getView 计算耗时
        dataSubmitMs = android.os.SystemClock.elapsedRealtime()
        renderFinished = false
        android.util.Log.i("LISTPERF", "dados no adapter: " + channelList.size + " canais (notifyDataSetChanged)")
    }

    fun getChannelList(): ArrayList<Channel> {
        return channelList
    }

    /**
     * A visible number means a non-playing row; otherwise the row is the playing one and only its
     * icon changes. A focused list gets the selector styling, and an unfocused list gets the fixed
     * highlight.
     */
    fun applyFocusState(holder: HomeChannelViewHolder) {
        if (listView.hasFocus()) {
            holder.name.setTextColor(selectorColor)
            if (holder.number.visibility == View.VISIBLE) holder.number.setTextColor(selectorColor) else holder.playIcon.setImageResource(R.drawable.selector_live_channel_play)
        } else {
            holder.name.setTextColor(fontColor)
            if (holder.number.visibility == View.VISIBLE) holder.number.setTextColor(fontColor) else holder.playIcon.setImageResource(R.drawable.live_channel_play_selected)
        }
    }

    /**
     * Restores the normal styling on the list's selected row, using the plain play icon.
     * selectPosition is left unchanged.
     */
    fun clearSelection() {
        listView.selectedView?.let {
            val holder = it.tag as HomeChannelViewHolder
            holder.name.setTextColor(selectorColor)
            if (holder.number.visibility == View.VISIBLE) holder.number.setTextColor(selectorColor) else holder.playIcon.setImageResource(R.drawable.live_channel_play_normal)
        }
    }

    /**
     * Returns -1 if the playing row has never been bound.
     */
    fun currentPlayingPosition(): Int {
        return playingPosition
    }


    class HomeChannelViewHolder(val adapter: HomeChannelAdapter, itemView: View) {
        val icon: ImageView = itemView.findViewById(R.id.mIvChannelIcon)
        val playIcon: ImageView = itemView.findViewById(R.id.mIvPlay)
        val number: TextView = itemView.findViewById(R.id.mTvNumber)
        val name: TextView = itemView.findViewById(R.id.mTvChannelName)
    }

}
