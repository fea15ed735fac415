/*
 * Lists text options in a RecyclerView and shows a check image on the selected row. A newly chosen
 * row is reported to a listener. Selection goes through setSelectedPosition, which also resets
 * secondaryPosition to 0 and rebinds every row so the check image moves.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.zhy.autolayout.utils.AutoUtils

class VerticalPopAdapter(private val context: Context) : RecyclerView.Adapter<VerticalPopAdapter.VerticalViewHolder>() {

    private var items: List<String> = ArrayList()
    private var listener: OnVerticalSelectListener? = null
    private var focusListener: OnVerticalFocusListener? = null
    private var selectedPosition: Int = 0
    private var secondaryPosition: Int = 0

    override fun getItemId(position: Int): Long = position.toLong()

    fun setItems(data: List<String>) {
        items = data
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        secondaryPosition = 0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_pop_vertical, parent, false)
        return VerticalViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VerticalViewHolder, position: Int) {
        val item = items[position]

        // An item whose text is exactly "UHD" gets the color_ff9500 text color. Every other item
        // gets color_f5f5f5.
        if (item == "UHD") {
            holder.titleText.setTextColor(context.resources.getColor(R.color.color_ff9500))
        } else {
            holder.titleText.setTextColor(context.resources.getColor(R.color.color_f5f5f5))
        }

        holder.titleText.text = item
        holder.checkImage.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE

        // Clicking the row that is already selected does nothing. Clicking another row first
        // notifies the listener and then selects that row. For example, with row 0 selected, a
        // click on row 2 reports 2 and moves the check image to row 2, and a second click on row 2
        // is ignored.
        holder.itemView.setOnClickListener {
            if (selectedPosition != position) {
                listener?.onItemSelected(position)
                setSelectedPosition(position)
            }
        }

        // Focus is copied into the title's selected state before any focus listener is told.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            holder.titleText.isSelected = hasFocus
            focusListener?.onFocusChanged(hasFocus, position, v)
        }
    }

    fun setListener(listener: OnVerticalSelectListener) {
        this.listener = listener
    }

    class VerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            AutoUtils.autoSize(itemView)
        }

        val titleText: TextView = itemView.findViewById(R.id.mSubTitleText)
        val checkImage: ImageView = itemView.findViewById(R.id.mChooseImg)
    }

    interface OnVerticalSelectListener {
        fun onItemSelected(position: Int)
    }

    interface OnVerticalFocusListener {
        fun onFocusChanged(hasFocus: Boolean, position: Int, view: View)
    }
}
