/*
 * Binds each audio or subtitle track bean to a row that shows its display name and picks the text
 * color from three states, checked in order: selected, focused, or neither. A row counts as
 * selected only when its adapter position equals selectedPosition and the selected flag is also
 * true. Every bind installs a focus listener that recomputes the color on each focus change.
 * Clicks report the adapter position through onItemClick.
 */
package com.prinolix.adapter

import android.widget.TextView
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.bean.AudioInfoBean
import com.prinolix.R

/**
 * audio and subtitle track adapter
 */
class AudioSubtitleAdapter : BaseRecyclerAdapter<AudioInfoBean>(R.layout.item_select_subtitle_audio_sub_content) {

    /**
     * Starts at -1, which matches no bound row; SourceViewHolder sets it and selected together on
     * every bind.
     */
    var selectedPosition = -1
    var selected = false
    var onItemClick: ((Int) -> Unit)? = null


    override fun convert(holder: CommonViewHolder, bean: AudioInfoBean) {
        holder.itemView.isSelected = holder.adapterPosition == selectedPosition && selected
        val tvName = holder.getView(R.id.tvName) as TextView
        var tvColor: Int = when {
            holder.itemView.isSelected  ->  mContext.resources.getColor(R.color.color_bnt_focused)
            holder.itemView.hasFocus()  ->  mContext.resources.getColor(R.color.color_ffffff)
            else ->  mContext.resources.getColor(R.color.color_font_audio_subtitle)
        }
        tvName.setTextColor(tvColor)
        tvName.text = bean.displayName
        tvName.isSelected = holder.itemView.hasFocus()

        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            tvName.isSelected = hasFocus
            tvColor = when {
                holder.itemView.isSelected  ->  mContext.resources.getColor(R.color.color_bnt_focused)
                holder.itemView.hasFocus()  ->  mContext.resources.getColor(R.color.color_ffffff)
                else ->  mContext.resources.getColor(R.color.color_font_audio_subtitle)
            }
            tvName.setTextColor(tvColor)
        }

        holder.itemView.setOnClickListener {
            // Clicking the row that is already selected does nothing, so the callback only fires
            // when the choice changes.
            if (holder.adapterPosition == selectedPosition && selected) return@setOnClickListener
            onItemClick?.invoke(holder.adapterPosition)
        }
    }
}
