/*
 * Shows ReserveDate entries in a ListView, each as a date label and a weekday, with one row
 * highlighted. setDates copies the given entries into the adapter's own list and rebinds. getView
 * reuses rows through a holder kept in the view tag. highlightPosition stores the selected index
 * so that later getView calls draw the highlight, and it also recolors the visible row of the
 * list's current selection right away.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.common.utils.device.DateUtils
import com.live.R
import com.live.bean.ReserveDate
import com.widget.custom.adapter.BaseAdapterImpl

class ReserveDateAdapter(private val context: Context, private val listView: ListView) : BaseAdapter(), BaseAdapterImpl {

    private val dates = ArrayList<ReserveDate>()
    /**
     * -1 means no row is highlighted, so every row gets a transparent background until
     * highlightPosition is called.
     */
    private var selectedPosition = -1

    override fun setSelectPosition(position: Int) {}

    override fun getItemId(position: Int): Long = position.toLong()

    fun setDates(dates: List<ReserveDate>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = dates.size

    override fun getItem(position: Int): String = dates[position].monthInfo

    override fun setSecondPosition(position: Int) {}

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ReserveDateViewHolder
        val view: View

        if (convertView == null) {
            holder = ReserveDateViewHolder(this)
            view = LayoutInflater.from(context).inflate(R.layout.layout_reverse_date, parent, false)
            holder.dateView = view.findViewById<TextView>(R.id.mTvDate)
            holder.weekdayView = view.findViewById<TextView>(R.id.mTvWeekday)
            view.tag = holder
        } else {
            holder = convertView.tag as ReserveDateViewHolder
            view = convertView
        }

        // When yearInfo matches today under the "yyyy-MM-dd" pattern, the row shows the today
        // string. Otherwise it shows monthInfo.
        if (DateUtils.isToday(dates[position].yearInfo, "yyyy-MM-dd")) {
            holder.dateView.text = context.resources.getString(R.string.today)
        } else {
            holder.dateView.text = dates[position].monthInfo
        }

        holder.weekdayView.text = DateUtils.getWeekday(dates[position].yearInfo)

        if (selectedPosition == position) {
            view.setBackgroundResource(R.drawable.reservation_date_select)
        } else {
            view.setBackgroundResource(R.color.transparent)
        }

        return view
    }

    fun getYearInfo(position: Int): String = dates[position].yearInfo

    fun highlightPosition(position: Int) {
        selectedPosition = position

        // Update the row of the list's selected item directly instead of rebinding all rows
        val firstVisible = listView.firstVisiblePosition
        val selectedItem = listView.selectedItemPosition
        // Child views exist only for visible rows, so the child index is the position minus the
        // first visible position. For example, selection 7 with row 5 first visible gives child 2.
        // An off-screen or negative index makes getChildAt return null, and the recolor is
        // skipped.
        val itemView = listView.getChildAt(selectedItem - firstVisible)

        if (itemView != null) {
            // Passing -1 clears that row to transparent. Any other value paints the selection
            // drawable on it.
            if (selectedPosition == -1) {
                itemView.setBackgroundResource(R.color.transparent)
            } else {
                itemView.setBackgroundResource(R.drawable.reservation_date_select)
            }
        }
    }

    private class ReserveDateViewHolder(val adapter: ReserveDateAdapter) {
        lateinit var dateView: TextView
        lateinit var weekdayView: TextView
    }
}
