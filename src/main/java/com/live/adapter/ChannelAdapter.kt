/*
 * Renders each channel row with its number or play mark, logo, name, the current programme taken
 * from the EPG map, and marks for catch-up, lock, favourite and own-source channels.
 * setChannelList and setEpgMap replace their backing collections and redraw every row.
 * updateSelection, by contrast, only recolours the single row that the ListView reports as
 * selected. The first time a catch-up row is bound while the BACK guide has not yet been shown,
 * getView registers a global-layout listener on that row's catch-up icon. On the next layout pass,
 * that listener opens a GuideDialog pointed at the icon, records the guide as shown and posts
 * events through EventBus.
 */
package com.live.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.core.layout.DrawableUtils
import com.live.R
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.module.event.LiveGuideShow
import com.module.event.ShowGuideEvent
import com.module.util.PosterLoader
import com.module.view.GuideDialog
import com.rentarex.bean.ChannelEpg
import com.rentarex.result.Channel
import com.rentarex.rx.isMapEmpty
import com.rentarex.rx.isStringEmpty
import com.widget.custom.adapter.BaseAdapterImpl
import com.zhy.autolayout.utils.AutoUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * 频道列表适配器：频道号 + icon + 频道名 + 当前 EPG + 播放/回看/锁/收藏 角标。
 *
 * [playingChecker] 非空且返回 true 时，播放角标按 EpgManager 判断；否则按 ChannelManager 的当前频道判断。
 */
class ChannelAdapter(
    context: Context,
    private val mListView: ListView,
    private val playingChecker: (() -> Boolean)?
) : BaseAdapter(),
    BaseAdapterImpl {

    private val mContext: Context = context
    private val mChannelList = ArrayList<Channel>()
    private val epgMap = HashMap<String, ChannelEpg>()

    private var selectedPosition = -1

    /**
     * The format gives fixed-width digit strings, so comparing two of them character by character
     * gives the same order as the times they encode, which the EPG lookup in getView relies on.
     */
    private val timeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    /**
     * Both colours are resolved once at construction and then reused by getView and
     * updateSelection.
     */
    private val normalColor = mContext.resources.getColor(R.color.color_f5f5f5)
    private val selectedColor = mContext.resources.getColor(R.color.color_font_common)
    /**
     * Set once a catch-up row has been chosen as the guide target, so later getView calls do not
     * register the listener again.
     */
    private var hasShownGuide = false
    private var guideView: View? = null
    private var guidePosition = 0
    /**
     * Stops the dialog from opening twice even if the listener is called more than once.
     */
    private var listenerDone = false
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so it acts on one layout pass only. guideView is
            // assigned in getView before the listener is registered, so it is non-null here.
            guideView!!.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if (listenerDone) return
            // Turns the adapter position into an index among the visible rows. For example,
            // guidePosition 7 with first visible position 1 gives 6, which is at least 5, so the
            // arrow points up.
            val adapterPosition = guidePosition - mListView.firstVisiblePosition
            // 靠近列表顶部时引导向下显示
            val up = adapterPosition >= 5
            showGuideDialog(up, guideView!!)
            listenerDone = true
        }
    }

    override fun getCount(): Int {
        return mChannelList.size
    }

    override fun getItem(position: Int): Any {
        return mChannelList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        Log.i("LISTPERF", "ADAPTER ${ChannelAdapter::class.java.name} getView(pos=$position) <<< ESTE desenha a lista")
        var view = convertView
        val holder: ChannelViewHolder
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_channel_item, parent, false)
            holder = ChannelViewHolder(this, view)
            view.tag = holder
        } else {
            holder = view.tag as ChannelViewHolder
        }
        // 处理高亮颜色
        if (selectedPosition == position) {
            holder.numberView.setTextColor(selectedColor)
            holder.nameView.setTextColor(selectedColor)
            holder.epgView.setTextColor(selectedColor)
        } else {
            holder.numberView.setTextColor(normalColor)
            holder.nameView.setTextColor(normalColor)
            holder.epgView.setTextColor(normalColor)
        }
        val channel = mChannelList[position]

        // 频道名
        holder.nameView.text = channel.showChannelName

        // 回看角标
        if (ChannelManager.isTvodChannel(channel)) {
            holder.backIcon.setImageResource(R.drawable.live_channel_back)
            holder.backIcon.visibility = View.VISIBLE
        } else {
            holder.backIcon.visibility = View.INVISIBLE
        }
        // 加载频道台标，默认台标作为占位图
        val placeholder = DrawableUtils.getDrawable(mContext, R.drawable.live_channel_default_icon)
        // The default logo is passed as the placeholder, so a recycled row does not keep showing
        // the previous channel's logo while the new one loads.
        PosterLoader.loadImageWithDrawable(channel.showIconUrl, holder.channelIcon, mContext, placeholder)

        // 锁角标
        if (channel.isLock) {
            holder.lockIcon.setImageResource(R.drawable.live_channel_lock)
            holder.lockIcon.visibility = View.VISIBLE
        } else {
            holder.lockIcon.visibility = View.INVISIBLE
        }

        // 收藏角标
        if (channel.isFav) {
            holder.favIcon.setImageResource(R.drawable.live_channel_fav)
            holder.favIcon.visibility = View.VISIBLE
        } else {
            holder.favIcon.visibility = View.INVISIBLE
        }

        // 本源频道
        if (channel.tags == "0") {
            holder.ownSourceIcon.setImageResource(R.mipmap.live_own_source)
            holder.ownSourceIcon.visibility = View.VISIBLE
        } else {
            // GONE, unlike the INVISIBLE used for the other marks, frees the space of the
            // own-source icon.
            holder.ownSourceIcon.visibility = View.GONE
        }

        // 播放角标：播放中的频道显示播放图标，否则显示频道号
        val showPlay = if (playingChecker != null && playingChecker.invoke()) {
            EpgManager.instance.isPlayingChannel(channel.channelCode)
        } else {
            ChannelManager.isCurrentChannel(channel.channelCode)
        }
        if (showPlay) {
            // 当前播放频道：播放图标
            holder.playIcon.visibility = View.VISIBLE
            holder.numberView.visibility = View.GONE
            holder.playIcon.setImageResource(R.drawable.live_channel_play_normal)
        } else {
            // 非播放频道：播放角标隐藏，频道号显示
            holder.playIcon.visibility = View.GONE
            holder.numberView.visibility = View.VISIBLE
            // With numbering by code, fixedChannelNumber is shown, or an empty string when it is
            // null. Otherwise the number is the 1-based list position, so position 0 shows 1.
            holder.numberView.text = if (ChannelManager.isIndexByCodeEnabled()) channel.fixedChannelNumber ?: "" else {
                (position + 1).toString()
            }
        }

        // 处理节目单
        if (!EpgManager.instance.isEnabled()) {
            // 显示 getting epg 文本
            holder.epgView.text = mContext.resources.getString(R.string.getting_epg)
        } else {
            // An empty map clears the text. The no-data string only appears once some EPG has been
            // loaded but nothing in it matches this channel at the current time.
            if (epgMap.isMapEmpty()) {
                // 清空EPG文本
                holder.epgView.text = ""
            } else {
                // 处理epg，显示当前epg
                val nowTime = timeFormat.format(Date())
                var currentProgram = ""
                val channelEpg = epgMap[channel.channelCode]
                if (channelEpg != null) {
                    val programList = channelEpg.programList
                    if (programList != null) {
                        // Scans the programme list in order and keeps the first named programme
                        // whose start and end times bracket the current time, with both ends
                        // inclusive.
                        for (epg in programList) {
                            if (!isStringEmpty(epg.programName)) {
                                // Missing times become empty strings. A missing start always
                                // passes the start check, while a missing end always fails the end
                                // check, because the non-empty current time sorts after an empty
                                // string.
                                val startTime = epg.startTime ?: ""
                                val endTime = epg.endTime ?: ""
                                if ((nowTime >= startTime) && (nowTime <= endTime)) {
                                    currentProgram = epg.programName ?: break
                                    break
                                }
                            }
                        }
                    }
                }
                // 有当前节目则显示节目名，无则显示 no_epg_data
                holder.epgView.text = if (isStringEmpty(currentProgram)) {
                    mContext.resources.getString(R.string.no_epg_data)
                } else {
                    currentProgram
                }
            }
        }


        // 回看频道首次显示时弹出回看引导
        if (ChannelManager.isTvodChannel(channel) && !hasShownGuide) {
            // If the BACK guide was shown before, the row is returned without registering the
            // listener. hasShownGuide then stays false, so this check runs again on later catch-up
            // rows.
            if (GuideDialog.hasShown(GuideDialog.GuideType.BACK)) return view!!
            hasShownGuide = true
            guideView = holder.backIcon
            guidePosition = position
            // The dialog is opened by the listener rather than here, so it only appears after the
            // next layout pass of the icon's view tree.
            holder.backIcon.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        return view!!
    }

    // 设置频道列表
    fun setChannelList(channelList: ArrayList<Channel>) {
        mChannelList.clear()
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list only show up after this method is called again.
        mChannelList.addAll(channelList)
        notifyDataSetChanged()
    }


    // 更新epg列表，key：频道code，value：epg
    fun setEpgMap(epgMap: HashMap<String, ChannelEpg>) {
        this.epgMap.clear()
        // Keys are channel codes and are matched against channel.channelCode in getView. The
        // entries are copied, so a later change to the caller's map has no effect here.
        this.epgMap.putAll(epgMap)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list rather than a copy, so changing it without calling
     * notifyDataSetChanged leaves the rows out of date.
     */
    fun getChannelList(): ArrayList<Channel> = mChannelList

    // 更新选中状态
    fun updateSelection(position: Int) {
        // The argument only sets the highlight used by later binds. The row repainted now is the
        // one at the ListView's own selectedItemPosition, turned into a child index by subtracting
        // the first visible position. Nothing is repainted if that row is off screen.
        selectedPosition = position
        // 只更新当前选中项的颜色和播放图标
        val firstVisiblePosition = mListView.firstVisiblePosition
        val selectedItemPosition = mListView.selectedItemPosition
        val childAt = mListView.getChildAt(selectedItemPosition - firstVisiblePosition)
        if (childAt != null) {
            val holder = childAt.tag as ChannelViewHolder
            // -1 means no selection, which restores the normal colours and the normal play icon.
            if (selectedPosition == -1) {
                holder.numberView.setTextColor(normalColor)
                holder.nameView.setTextColor(normalColor)
                holder.epgView.setTextColor(normalColor)
                holder.playIcon.setImageResource(R.drawable.live_channel_play_normal)
            } else {
                holder.numberView.setTextColor(selectedColor)
                holder.nameView.setTextColor(selectedColor)
                holder.epgView.setTextColor(selectedColor)
                holder.playIcon.setImageResource(R.drawable.live_channel_play_selected)
            }
        }
    }

    // 清除选中状态
    fun clearSelection() {
        // Only resets the field. Rows already drawn keep their colours until they are bound again.
        selectedPosition = -1
    }

    // 显示GuideDialog
    private fun showGuideDialog(up: Boolean, view: View) {
        val guideDialog = GuideDialog()
        guideDialog.setTargetView(view)
        guideDialog.setDirection(
            if (up) {
                GuideDialog.ArrowDirection.UP
            } else GuideDialog.ArrowDirection.DOWN
        )
        // The layout resource is chosen to match the arrow direction set just above.
        guideDialog.setCustomLayoutRes(if (up) R.layout.layout_guide_back_up else R.layout.layout_guide_back_down)
        // 设置偏移
        guideDialog.setOffset(AutoUtils.getPercentWidthSize(-50), 0)
        // Closing the back guide posts a NEXT guide event, passing control to whatever listens for
        // that event.
        guideDialog.setDismissListener {
            EventBus.getDefault().post(ShowGuideEvent(GuideDialog.GuideType.NEXT))
        }

        // The cast requires the adapter to be built with a FragmentActivity context. Any other
        // context type throws ClassCastException here.
        val fragmentManager = ((mContext) as FragmentActivity).supportFragmentManager
        guideDialog.show(fragmentManager, "GuideDialog")

        // The BACK guide is marked as shown as soon as the dialog opens, so later binds that check
        // GuideDialog.hasShown in getView skip registering the listener.
        GuideDialog.setShown(GuideDialog.GuideType.BACK, true)

        // 通知引导页已展示
        EventBus.getDefault().post(LiveGuideShow(true))
    }

    override fun setSelectPosition(position: Int) {

    }

    override fun setSecondPosition(position: Int) {

    }

    /**
     * Looks up the row's views once at inflation. getView and updateSelection reach these views
     * through the tag of each row view.
     */
    class ChannelViewHolder(
        val owner: ChannelAdapter,
        itemView: View
    ) {
        val channelIcon: ImageView = itemView.findViewById(R.id.mIvChannelIcon)
        // 状态角标
        val playIcon: ImageView = itemView.findViewById(R.id.mIvPlay)
        val backIcon: ImageView = itemView.findViewById(R.id.mIvBack)
        val lockIcon: ImageView = itemView.findViewById(R.id.mIvLock)
        val favIcon: ImageView = itemView.findViewById(R.id.mIvFav)


        val numberView: TextView = itemView.findViewById(R.id.mTvNumber)
        val nameView: TextView = itemView.findViewById(R.id.mTvChannelName)
        val epgView: TextView = itemView.findViewById(R.id.mTvCurrentEpg)

        val ownSourceIcon: ImageView = itemView.findViewById(R.id.ivOwnSource)
    }
}
