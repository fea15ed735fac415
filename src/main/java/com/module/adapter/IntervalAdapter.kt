/*
 * Shows each interval string in a row and passes the row's adapter position to the optional
 * callback when a touch on it ends.
 */
package com.module.adapter

import android.view.MotionEvent
import android.widget.TextView
import com.module.R

/**
 * 选集窗口中的间隔
 */
class IntervalAdapter(private val onIntervalSelected: ((position: Int) -> Unit)? = null) :
    BaseRecyclerAdapter<String>(R.layout.layout_item_selection_interval) {
    override fun convert(holder: CommonViewHolder, bean: String) {
        val mTextTitle = holder.findView<TextView>(R.id.mTextTitle)
        mTextTitle.text = bean
        mTextTitle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) onIntervalSelected?.invoke(holder.adapterPosition)
            // Consuming every touch event leaves the row no click handling of its own.
            true
        }
    }
}
