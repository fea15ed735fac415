/*
 * Renders one filter type's option strings as text rows with a single selected index, which starts
 * at 0. Clicking a row other than the selected one moves the selection, rebinds all rows so only
 * that row shows selected, and then tells the listener the filter type and the new index. Clicking
 * the already selected row does nothing.
 */
package com.prinolix.adapter

import android.widget.TextView
import com.module.adapter.CommonViewHolder
import com.module.adapter.NoAutoLayoutRecyclerAdapter
import com.prinolix.R

class FilterListAdapter(filterType: Int) : NoAutoLayoutRecyclerAdapter<String>(R.layout.layout_item_filter_list) {

    private val filterType: Int
    private var selectedIndex = 0
    private var listener: SelectionListener? = null

    interface SelectionListener {
        fun onSelected(filterType: Int, index: Int)
    }

    init {
        this.filterType = filterType
    }

    override fun convert(holder: CommonViewHolder, item: String) {
        val position = holder.getAdapterPosition()
        val textView = holder.itemView as TextView
        textView.text = item
        textView.isSelected = selectedIndex == position
        textView.setOnClickListener { handleClick(position) }
    }

    fun handleClick(index: Int) {
        if (selectedIndex == index) {
            return
        }

        setSelectedIndex(index)

        if (listener != null) {
            listener!!.onSelected(filterType, index)
        }
    }

    /**
     * Rebinds without calling the listener, so a caller can preset the selection silently.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }
}
