/*
 * Lists the choices for one subtitle style setting stored in SubtitleCache under valueKey: size
 * when mode is 1, color for any other mode. A row is shown selected when its index equals the
 * cached value. Clicking an unselected row writes its index to the cache, reports it through
 * onSelected and rebinds every row so the highlight moves.
 */
package com.prinolix.adapter

import android.widget.ImageView
import android.widget.TextView
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.bean.SubtitleCache
import com.prinolix.R
import com.prinolix.playsetting.EpisodeItem

class SubtitleColorSizeItemAdapter :
    BaseRecyclerAdapter<EpisodeItem>(R.layout.item_select_subtitle_audio_sub_big_color) {
    var fontKey = ""
    var valueKey = ""
    var mode = 1 // 1，字体大小，2，字体颜色
    var onSelected: ((Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: EpisodeItem) {
        val v = SubtitleCache.getStyle(fontKey)
        // Rows are disabled and unfocusable only when the style cached under fontKey has
        // subtitleIndex -1. A missing style compares as false and leaves them enabled.
        val b = v?.subtitleIndex == -1
        if (b) {
            holder.itemView.isEnabled = false
            holder.itemView.isFocusable = false
            (holder.findView(R.id.ivIcon) as ImageView).isEnabled = false
        } else {
            holder.itemView.isEnabled = true
            holder.itemView.isFocusable = true
            (holder.findView(R.id.ivIcon) as ImageView).isEnabled = true
        }
        holder.itemView.isSelected = if (mode != 1) {
            SubtitleCache.getColor(valueKey) == bean.index
        } else {
            SubtitleCache.getSize(valueKey) == bean.index
        }
        (holder.findView(R.id.tvName) as TextView).text = bean.label
        holder.itemView.setOnClickListener {
            // Clicking the current choice returns early, with no cache write, callback or refresh.
            if (holder.itemView.isSelected) {
                return@setOnClickListener
            }
            if (mode == 1) {
                SubtitleCache.setSize(valueKey, bean.index)
            } else {
                SubtitleCache.setColor(valueKey, bean.index)
            }
            onSelected?.invoke(bean.index)
            notifyDataSetChanged()
        }
    }

}
