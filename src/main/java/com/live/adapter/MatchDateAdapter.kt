/*
 * Backs a ListView of match days. setMatchDates copies the days into the adapter's own list and
 * refreshes it, and getView shows each row as a "DD/MM" date over a weekday name or the "today"
 * label. Rows are tinted by comparing their position with selectedPosition. Touches go to the
 * callback from setItemTouchListener along with the row position, and setSelectedPosition moves
 * the highlight by restyling an on-screen row directly instead of doing a full refresh.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.common.utils.device.DateUtils
import com.live.R
import com.live.bean.MatchDate
import com.widget.custom.adapter.BaseAdapterImpl
import com.zhy.autolayout.utils.AutoUtils

class MatchDateAdapter(private val context: Context, private val listView: ListView
                      ) :
    BaseAdapter(), BaseAdapterImpl {
    /**
     * The value -1 means no row is highlighted; getView compares any other value with each row's
     * position.
     */
    private var selectedPosition = -1
    private var itemTouchListener: ((View, Int) -> Unit)? = null
    /**
     * Ordered Sunday through Saturday and handed to DateUtils.getWeekday for days other than
     * today.
     */
    private var weekdayNames  = arrayOf(
        context.resources.getString(R.string.sun),
        context.resources.getString(R.string.mon),
        context.resources.getString(R.string.tue),
        context.resources.getString(R.string.wed),
        context.resources.getString(R.string.thu),
        context.resources.getString(R.string.fri),
        context.resources.getString(R.string.sat)
    )
    private val matchDates = ArrayList<MatchDate>()

    override fun setSelectPosition(selectPosition: Int) {

    }

    override fun setSecondPosition(secondPosition: Int) {

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getMatchDates(): ArrayList<MatchDate> {
        // Returns the backing list itself, so changes made through it reach the adapter without
        // notifyDataSetChanged being called.
        return this.matchDates
    }

    fun setMatchDates(data: List<MatchDate>) {
        // Clearing first replaces the data rather than appending to it, and copying means later
        // changes to the caller's list do not reach the adapter.
        matchDates.clear()
        matchDates.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return matchDates.size
    }

    override fun getItem(position: Int): MatchDate {
        return matchDates[position]
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // New rows get a fresh holder, while recycled rows reuse the holder stored in their tag,
        // which is set only in the branch below.
        val holder = if (convertView == null) MatchDateViewHolder() else convertView.tag as MatchDateViewHolder
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.layout_match_date, parent, false)
        if (convertView == null) {
            view.run(AutoUtils::autoSize)
            holder.dateView = view.findViewById<View>(R.id.mTvDate) as TextView
            holder.weekdayView = view.findViewById<View>(R.id.mTvWeekday) as TextView
            view.tag = holder
        }
        if (DateUtils.isToday(matchDates[position].yearInfo, "yyyy-MM-dd")) {
            holder.weekdayView!!.text = context.resources.getString(R.string.today)
        } else {
            holder.weekdayView!!.text = DateUtils.getWeekday(matchDates[position].yearInfo, weekdayNames)
        }
        // Swaps the two halves around the separator at index 2, so a value shaped "MM-DD" is shown
        // as "DD/MM".
        holder.dateView!!.text = matchDates[position].monthInfo.let { "${it.substring(3)}/${it.substring(0, 2)}" }
        if(selectedPosition == position){
            holder.dateView?.setTextColor(context.resources.getColor(R.color.color_main))
            holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_main))
        }else{
            holder.dateView?.setTextColor(context.resources.getColor(R.color.color_c4c4c4))
            holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_c4c4c4))
            view.setBackgroundResource(R.color.transparent)
        }
        // Reattached on every bind so the captured position matches the row's current data.
        // Returning true consumes every touch, and the callback fires only on ACTION_UP.
        view.setOnTouchListener { v, event ->
            val listener = itemTouchListener
            if (event.action == MotionEvent.ACTION_UP && listener != null) {
                listener(v, position)
            }
            true
        }
        return view
    }

    fun setItemTouchListener(listener: (View, Int) -> Unit) {
        itemTouchListener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        val firstVisibleItem = listView.firstVisiblePosition
        val selectedItem = listView.selectedItemPosition
        // The child index is relative to the first visible row: a list selection at 7 with row 5
        // at the top gives child 2. An off-screen row yields null and is styled later by getView.
        val view: View? = listView.getChildAt(selectedItem - firstVisibleItem)
        if (view != null) {
            val holder = view.tag as MatchDateViewHolder
            // A cleared selection uses color_font_main here, whereas getView styles unselected
            // rows with color_c4c4c4.
            if (selectedPosition==-1){
                holder.dateView?.setTextColor(context.resources.getColor(R.color.color_font_main))
                holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_font_main))
                view.setBackgroundResource(R.color.transparent)
            }else{
                holder.dateView?.setTextColor(context.resources.getColor(R.color.color_main))
                holder.weekdayView?.setTextColor(context.resources.getColor(R.color.color_main))
            }
        }
    }

    private inner class MatchDateViewHolder {
        var weekdayView: TextView? = null
        var dateView: TextView? = null
    }

}
