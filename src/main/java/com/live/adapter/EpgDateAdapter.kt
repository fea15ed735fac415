/*
 * Feeds a ListView with a row per EpgDate, showing either the today string or monthInfo plus a
 * weekday worked out from yearInfo. setDates copies the list in and redraws every row. getView
 * recycles rows through a cached holder and colours one row with the main colour when its position
 * equals selectedPosition. updateSelection changes that position and restyles a single on-screen
 * row in place, without a full rebind.
 */
package com.live.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.common.utils.device.DateUtils
import com.live.R
import com.live.bean.EpgDate
import com.widget.custom.adapter.BaseAdapterImpl

/**
 * listView is kept only so updateSelection can reach an on-screen row directly.
 */
class EpgDateAdapter(private val context: Context, private val listView: ListView) : BaseAdapter(),
    BaseAdapterImpl {

    /**
     * Stays -1 until updateSelection sets it, and getView compares it with each row's position to
     * pick the colour.
     */
    private var selectedPosition = -1 // 当前选中的位置
    private val dates = ArrayList<EpgDate>()

    override fun setSecondPosition(pos: Int) {

    }

    override fun setSelectPosition(pos: Int) {

    }

    /**
     * Copies the given elements into dates, so later changes to the caller's list are not shown
     * until setDates runs again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDates(mDate: List<EpgDate>) {
        dates.clear()
        dates.addAll(mDate)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so edits made through it do not trigger
     * notifyDataSetChanged.
     */
    fun getDates(): ArrayList<EpgDate> {
        return dates
    }

    /**
     * A negative position, such as the -1 meaning nothing selected, returns false before the list
     * is indexed.
     */
    fun isToday(position: Int): Boolean {
        if (position < 0) {
            return false
        }
        return DateUtils.isToday(dates[position].yearInfo, "yyyy-MM-dd")
    }

    override fun getCount() = dates.size

    override fun getItem(position: Int): EpgDate {
        return dates[position]
    }

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: DateViewHolder
        val view: View
        // A row is inflated once and its TextViews are cached in the tag, so a recycled
        // convertView must come from this adapter.
        if (convertView == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.layout_epg_date, parent, false)
            holder = DateViewHolder()
            holder.dateView = view.findViewById<TextView>(R.id.mTvDate)
            holder.weekdayView = view.findViewById<TextView>(R.id.mTvWeekday)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as DateViewHolder
        }
        // yearInfo is read with the yyyy-MM-dd pattern, and a date that is today shows the today
        // string instead of monthInfo.
        if (DateUtils.isToday(dates[position].yearInfo, "yyyy-MM-dd")) {
            holder.dateView!!.text = context.resources.getString(R.string.today)
        } else {
            holder.dateView!!.text = dates[position].monthInfo
        }
        holder.weekdayView!!.text = DateUtils.getWeekday(dates[position].yearInfo)

        if (selectedPosition == position) {
            holder.dateView?.setTextColor(context.resources.getColor(R.color.color_main))
            holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_main))
        } else {
            holder.dateView?.setTextColor(context.resources.getColor(R.color.color_c4c4c4))
            holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_c4c4c4))
            view.setBackgroundResource(R.color.transparent)
        }
        return view
    }

    private class DateViewHolder {
        var dateView: TextView? = null
        var weekdayView: TextView? = null
    }

    /**
     * The row is found as the ListView's selected item position minus the first visible position.
     * For example, selected 7 with first visible 5 gives child 2, and nothing is restyled if that
     * child is not on screen.
     */
    fun updateSelection(position: Int) {
        selectedPosition = position

        val visibleFirstPos = listView.firstVisiblePosition
        val visibleLastPos = listView.selectedItemPosition
        val visibleView = listView.getChildAt(visibleLastPos - visibleFirstPos)

        // 直接修改可见View的样式
        visibleView?.let { view -> // 可见范围内的View
            val holder = view.tag as DateViewHolder // 缓存的ViewHolder
            // A value of -1 clears the highlight, and any other value paints the main colour.
            if (selectedPosition == -1) {
                holder.dateView?.setTextColor(context.resources.getColor(R.color.color_c4c4c4))
                holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_c4c4c4))
                view.setBackgroundResource(R.color.transparent)
            } else {
                holder.dateView?.setTextColor(context.resources.getColor(R.color.color_main))
                holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_main))
            }
        }
    }
}
