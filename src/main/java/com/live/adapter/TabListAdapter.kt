/*
 * Shows the tabs from TabData as a list, where each row has an icon and an optional title. getView
 * inflates a row or reuses one, keeps its views in a holder in the row's tag, and binds the title,
 * its visibility and the normal or selected icon. On finger-up, a row's touch listener calls
 * setSecondPosition and then the constructor's callback. setCanSelect(false) lets the next touch
 * through without moving the highlight, and setTitleVisible redraws every row.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.live.R
import com.live.bean.TabData
import com.widget.custom.adapter.BaseAdapterImpl

class TabListAdapter(
    private val context: Context,
    private val touchListener: (View, Int) -> Unit
) : BaseAdapter(), BaseAdapterImpl {
    private var titleVisible = true
    private val tabData = TabData()
    /**
     * titles, imageNormal and imageSelect share one position index, and getCount uses only the
     * length of titles.
     */
    private val titles = tabData.titles
    private val imageNormal = tabData.imageNormal
    private val imageSelect = tabData.imageSelect
    /**
     * -1 means no row is highlighted until the first setSecondPosition call.
     */
    private var selectedPosition = -1
    private var canSelect = true // When false, the next setSecondPosition call only re-enables selection.


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return tabData.titles[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // A recycled convertView already carries its TabViewHolder in its tag, so findViewById
        // runs once for each inflated row, not on every bind.
        val holder = if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_tab_item, parent, false)
            val temHolder = TabViewHolder(this, view)
            view.tag = temHolder
            temHolder
        } else {
            view.tag as TabViewHolder
        }
        // Bind data to views
        holder.textView.setText(titles[position])
        if (titleVisible) {
            holder.textView.visibility = View.VISIBLE
        } else {
            holder.textView.visibility = View.GONE
        }
        holder.imageView.setImageResource(imageNormal[position])
        // Example: after a tap on row 2, selectedPosition is 2, so row 2 shows imageSelect[2] and
        // every other row shows its imageNormal entry.
        if (selectedPosition == position) {
            holder.imageView.setImageResource(imageSelect[position])
        } else {
            holder.imageView.setImageResource(imageNormal[position])
        }
        // The listener is set again on each bind because a recycled view can show a different
        // position, and the lambda captures the current one.
        view!!.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // The selection is stored and the rows are refreshed before the callback runs.
                setSecondPosition(position)
                touchListener(v, position)
            }
            // Returning true consumes every event, including down and move, so the row gets no
            // other touch handling.
            return@setOnTouchListener true
        }
        return view
    }

    override fun setSelectPosition(position: Int) {
        // Selection is only changed through setSecondPosition.
    }

    fun setCanSelect(partOrTotal: Boolean) {
        this.canSelect = partOrTotal
    }

    override fun setSecondPosition(position: Int) {
        if (canSelect) {
            this.selectedPosition = position
            // Redrawing all rows clears the old highlight and paints the new one.
            notifyDataSetChanged()
        } else {
            canSelect = true
        }
    }

    fun setTitleVisible(showTitle: Boolean) {
        this.titleVisible = showTitle
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabData.titles.size


    class TabViewHolder(private val owner: TabListAdapter, itemView: View) {
        val imageView: ImageView = itemView.findViewById(R.id.mIvTab)
        val textView: TextView = itemView.findViewById(R.id.mTvTab)
    }

}
