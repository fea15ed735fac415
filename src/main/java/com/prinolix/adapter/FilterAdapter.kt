/*
 * Shows filter values as a single-selection list in which the row at selectedPosition is marked
 * selected. Clicking another row moves the selection, redraws all rows and reports filterType and
 * position to the listener. setSelectedPosition changes the selection without reporting it.
 */
package com.prinolix.adapter

import android.widget.TextView
import com.module.adapter.CommonViewHolder
import com.module.adapter.NoAutoLayoutRecyclerAdapter
import com.rentarex.result.FilterInfo
import com.prinolix.R

class FilterAdapter(private val filterType: Int) :
    NoAutoLayoutRecyclerAdapter<FilterInfo>(R.layout.layout_item_filter_list) {
    private var selectedPosition: Int = 0
    private var selectionListener: FilterListAdapter.SelectionListener? = null

    override fun convert(holder: CommonViewHolder, bean: FilterInfo) {
        val position = holder.adapterPosition
        val mTextView = holder.itemView as TextView
        mTextView.text = bean.value
        mTextView.isSelected = selectedPosition == position

        mTextView.setOnClickListener {
            // A click on the row that is already selected is ignored, so the listener fires only
            // on a real change.
            if (selectedPosition == position) {
                return@setOnClickListener
            }
            selectedPosition = position

            notifyDataSetChanged()
            selectionListener?.onSelected(filterType, position)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getCurrentPosition(): Int = selectedPosition

    fun setSelectionListener(listener: FilterListAdapter.SelectionListener) {
        this.selectionListener = listener
    }
}
