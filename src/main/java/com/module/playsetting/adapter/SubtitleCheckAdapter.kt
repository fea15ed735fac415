/*
 * Lists strings as rows and shows a check icon on one row, whose index comes from a player type
 * held in PlayerTypeStore: the secondary type in mode 2, the default type in any other mode.
 * Clicking a different row reports its position to the listener, moves the check there and redraws
 * the list. refreshSelection reads the store again and redraws.
 */
package com.module.playsetting.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.player.playback.PlayerTypeStore

class SubtitleCheckAdapter(private val mode: Int) :
    BaseRecyclerAdapter<String>(R.layout.layout_type_adapter_subtitle) {

    private var selectedPosition: Int = computeInitialSelection()

    private var clickListener: ((Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: String) {
        val mTvTitle = holder.findView<TextView>(R.id.mTvTitle)
        val mIvChoose = holder.findView<ImageView>(R.id.mIvChoose)
        mTvTitle.text = bean
        mIvChoose.visibility = if (selectedPosition == holder.position) View.VISIBLE else View.GONE
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            applySelection(mTvTitle, v, hasFocus)
        }
        holder.itemView.setOnClickListener {
            onItemClick(holder)
        }
    }

    private fun applySelection(mTvTitle: TextView, v: View, hasFocus: Boolean) {
        mTvTitle.isSelected = hasFocus
    }

    private fun onItemClick(holder: CommonViewHolder) {
        // Clicking the row that is already checked does nothing: the listener does not fire and
        // the rows are not rebound.
        if (selectedPosition != holder.position) {
            clickListener?.invoke(holder.position)
            selectedPosition = holder.position
            notifyDataSetChanged()
        }
    }

    // Stored type 2 maps to the second row, anything else to the first
    private fun computeInitialSelection(): Int {
        // For example, in mode 3 a stored default type of 0 gives row 0, while a default type of 2
        // gives row 1.
        val type = if (mode == 2) PlayerTypeStore.getSecondaryType()
        else PlayerTypeStore.getDefaultType()
        return if (type == 2) 1 else 0
    }

    fun refreshSelection() {
        // Any row picked by a click is replaced, because the result depends only on the stored
        // types.
        selectedPosition = computeInitialSelection()
        notifyDataSetChanged()
    }

    fun setClickListener(clickListener: ((Int) -> Unit)) {
        this.clickListener = clickListener
    }
}
