/*
 * Shows a ListView of EpgProgram rows with name, time range, a status icon and a highlight colour.
 * setData replaces the program list along with the playing, playbackId and reservable flags that
 * decide highlighting. EpgRepository.getProgramStatus gives each program a number: 0 and 1 pick
 * fixed icons, and any other value falls back to a flag-based reservation icon. setFocusPosition
 * and focusCallback together decide whether the focused highlighted row uses selector colours or
 * the fixed main colour.
 */
package com.live.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.R
import com.live.epg.EpgManager as EpgRepository
import com.rentarex.bean.EpgProgram
import com.widget.custom.adapter.BaseAdapterImpl

class EpgListAdapter(private val context: Context) : BaseAdapter(), BaseAdapterImpl {

    private var isPlaying = false // 是否正在播放
    private var reservable = false // 是否可以预订
    /**
     * Compared with each program's contentId to find the program currently being played.
     */
    private var playbackId = "" // 播放的播控Id
    private val programs = ArrayList<EpgProgram>()
    /**
     * -1 means no row has focus, and only setFocusPosition changes it.
     */
    private var selectedPosition = -1
    private var playingIndex = 0
    /**
     * Asked only about the focused highlighted row, and a missing callback counts as true.
     */
    private var focusCallback: (() -> Boolean)? = null

    override fun setSecondPosition(pos: Int) {

    }

    override fun setSelectPosition(pos: Int) {

    }

    fun getPrograms(): ArrayList<EpgProgram> {
        return programs
    }

    fun setFocusCallback(callback: () -> Boolean) {
        this.focusCallback = callback
    }

    /**
     * Replaces all state in one call, and a null list leaves the adapter empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        isPlaying: Boolean,
        playbackId: String,
        epgResultArr: ArrayList<EpgProgram>?,
        reservableProgram: Boolean
    ) {
        this.isPlaying = isPlaying
        this.playbackId = playbackId
        this.programs.clear()
        if (epgResultArr != null) {
            this.programs.addAll(epgResultArr)
        }
        this.reservable = reservableProgram
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return programs.size
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Every program is scanned and the last one with status 1 wins when several match, and the
     * result is -1 when none does.
     */
    fun findPlayingIndex(): Int {
        var index = -1

        for (i in programs.indices) {
            val epgResultData: EpgProgram = programs[i]
            if (EpgRepository.getProgramStatus(epgResultData) == 1) {
                index = i
            }
        }
        return index
    }

    /**
     * Returns -1 whenever isPlaying is false; otherwise it gives the last program whose contentId
     * equals playbackId and whose status is 0.
     */
    fun findCurrentIndex(): Int {
        var index = -1

        for (i in programs.indices) {
            val epgResultData: EpgProgram = programs[i]
            if (isPlaying && playbackId == epgResultData.contentId &&
                EpgRepository.getProgramStatus(epgResultData) == 0
            ) {
                index = i
            }
        }
        return index
    }

    /**
     * Only a reservable list is redrawn here; otherwise the new position shows on the next rebind.
     */
    fun setFocusPosition(position: Int) {
        this.selectedPosition = position
        if (reservable) {
            notifyDataSetChanged()
        }
    }

    /**
     * An out-of-range position gives null instead of throwing.
     */
    override fun getItem(position: Int): EpgProgram? {
        return if (position in programs.indices) programs[position] else null
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val holder: ListViewHolder
        val view: View
        if (convertView == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.layout_epg_list, viewGroup, false)
            holder = ListViewHolder()
            holder.rootLayout = view.findViewById<RelativeLayout>(R.id.epgContent)
            holder.titleView = view.findViewById<TextView>(R.id.tv_content)
            holder.timeView = view.findViewById<TextView>(R.id.tv_time)
            holder.statusView = view.findViewById<ImageView>(R.id.iv_status)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ListViewHolder
        }

        // When the list is empty, the row is returned without being rebound.
        if (programs.isNotEmpty()) {
            val epgResultData = programs[position]
            holder.titleView!!.text = epgResultData.programName
            holder.timeView!!.text = "${epgResultData.start}-${epgResultData.stop}"
            val ret = EpgRepository.getProgramStatus(epgResultData)

            // For example, while playing, the row whose contentId matches playbackId is
            // highlighted whatever its status. When not playing and reservable, only rows with
            // status 1 are highlighted.
            if (isHighlighted(epgResultData, ret)) {
                if (isPlaying && ret == 0) {
                    playingIndex = position
                }
                // A highlighted row without focus keeps the fixed main colour.
                if (position != selectedPosition) {
                    holder.titleView?.setTextColor(context.resources.getColor(R.color.color_main))
                    holder.timeView?.setTextColor(context.resources.getColor(R.color.color_main))
                } else {
                    // 回调返回false时保持高亮颜色，否则使用选择器颜色
                    val isFocusSelect = focusCallback?.invoke() ?: true
                    if (isFocusSelect) {
                        holder.titleView?.setTextColor(
                            context.resources.getColorStateList(
                                R.color.selector_live_epg_title
                            )
                        )
                        holder.timeView?.setTextColor(
                            context.resources.getColorStateList(
                                R.color.selector_live_epg_date
                            )
                        )
                    } else {
                        holder.titleView?.setTextColor(context.resources.getColor(R.color.color_main))
                        holder.timeView?.setTextColor(context.resources.getColor(R.color.color_main))
                    }
                }
            } else {
                // Rows that are not highlighted always use the selector colour lists, so their
                // colour follows the view's own state.
                holder.titleView?.setTextColor(
                    context.resources.getColorStateList(
                        R.color.selector_live_epg_title
                    )
                )
                holder.timeView?.setTextColor(
                    context.resources.getColorStateList(
                        R.color.selector_live_epg_date
                    )
                )
            }

            if (ret == 0) {
                holder.statusView!!.setImageResource(R.drawable.live_channel_back)
            } else if (ret == 1) {
                holder.statusView!!.setImageResource(R.drawable.live_channel_play_normal)
            } else {
                // Only flag 1 selects reservation_icon, and any other flag value shows
                // reservation_nomal.
                if (epgResultData.flag == 1) {
                    holder.statusView!!.setImageResource(R.drawable.reservation_icon)
                } else {
                    holder.statusView!!.setImageResource(R.drawable.reservation_nomal)
                }
            }
        }
        return view
    }

    /**
     * 判断是否高亮菜单
     */
    fun isHighlighted(epgResultData: EpgProgram, ret: Int): Boolean {
        // 何时满足高亮菜单条件1
        if (isPlaying && playbackId == epgResultData.contentId) {
            return true
        }

        // 何时满足高亮菜单条件2
        return !isPlaying && reservable && ret == 1
    }

    /**
     * Stored in view.tag so recycled rows can skip the findViewById lookups.
     */
    private class ListViewHolder {
        var rootLayout: RelativeLayout? = null
        var titleView: TextView? = null
        var timeView: TextView? = null
        var statusView: ImageView? = null
    }
}
