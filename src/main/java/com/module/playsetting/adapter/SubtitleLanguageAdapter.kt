/*
 * Lists subtitle entries by their translated language name, marking one row both as selected and
 * with a check icon. A click passes the row's position to a listener but does not move the mark
 * itself. setPosition changes the mark without redrawing, while setSelectedPosition also redraws
 * this adapter's rows.
 */
package com.module.playsetting.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.rentarex.bean.SubTitleItemData

class SubtitleLanguageAdapter : BaseRecyclerAdapter<SubTitleItemData>(R.layout.layout_type_adapter_subtitle) {

    companion object {
        // Shared by all instances of this adapter
        private var selectedPosition: Int = 0
        fun setPosition(position: Int) {
            selectedPosition = position
        }
    }

    private var clickListener: ((Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: SubTitleItemData) {
        val mTvTitle = holder.findView<TextView>(R.id.mTvTitle)
        val mIvChoose = holder.findView<ImageView>(R.id.mIvChoose)
        mTvTitle.text = bean.transLanguage
        holder.itemView.isSelected = selectedPosition == holder.position
        mIvChoose.visibility = if (selectedPosition == holder.position) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            onItemClick(holder)
        }
    }

    private fun onItemClick(holder: CommonViewHolder) {
        // The check stays where it is until the caller calls setSelectedPosition with the new row.
        clickListener?.invoke(holder.position)
    }

    fun setClickListener(clickListener: ((Int) -> Unit)) {
        this.clickListener = clickListener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
