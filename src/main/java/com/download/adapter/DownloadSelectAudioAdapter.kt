/*
 * Lists download sources with their audio track names, with one row selected at a time.
 * selectedPosition sets each row's selected state in convert. A click moves the selection,
 * notifies the listener and redraws every row. Key handling stops LEFT and RIGHT D-pad presses at
 * the ends of the list.
 */
package com.download.adapter

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.download.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.bean.SourceBean

class DownloadSelectAudioAdapter : BaseRecyclerAdapter<SourceBean>(R.layout.item_download_select_audio) {
    private var selectListener: ((position : Int)->Unit)? = null
    private var selectedPosition = 0

    fun setOnSelectListener(block: ((position : Int)->Unit)?) {
        this.selectListener = block
    }

    /**
     * Only stores the index; rows show the new selection when they are next bound.
     */
    fun setSelectedPosition(selectedPosition : Int){
        this.selectedPosition = selectedPosition
    }

    override fun convert(holder: CommonViewHolder, bean: SourceBean) {
        val ivIcon : ImageView = holder.getView(R.id.mIvIcon) as ImageView
        val tvSource : TextView = holder.getView(R.id.mTvSource) as TextView    //源
        val tvAudios : TextView = holder.getView(R.id.mTvAudios) as TextView    //音频

        holder.itemView.isSelected = holder.adapterPosition == selectedPosition
        // The label counts from 1, so the row at position 0 reads as source 1.
        val sources = context.getString(R.string.download_source, holder.adapterPosition + 1)
        tvSource.text = sources

        val builder = StringBuilder()
        val audios : String = run {
            // Names are joined with two spaces and wrapped in parentheses, so ["en", "fr"] gives
            // "(en  fr)". An empty list makes 0..-1 an empty range, so the text is empty.
            for (i in 0..bean.audioInfoList.size - 1) {
                val audio = bean.audioInfoList[i]
                builder.append("${audio.displayName}")
                if (i < (bean.audioInfoList.size - 1)){
                    //音频之间的间隔
                    builder.append("  ")
                }
            }

            if (builder.isEmpty()){
                ""
            }else{
                "($builder)"
            }
        }
        tvAudios.text = audios

        holder.itemView.setOnClickListener { onItemClick(holder, it) }
        holder.itemView.setOnKeyListener { v, keyCode, event -> onItemKey(holder, v, keyCode, event) }
    }

    fun onItemClick(holder: CommonViewHolder, view: View) {
        // Clicking the selected row does nothing. Otherwise the listener gets the new position
        // before selectedPosition changes.
        if (holder.adapterPosition == selectedPosition) return
        selectListener?.invoke(holder.adapterPosition)
        selectedPosition = holder.adapterPosition
        notifyDataSetChanged()
    }

    fun onItemKey(holder: CommonViewHolder, v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so LEFT on the first row and RIGHT on the last row go
        // no further.
        return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && holder.adapterPosition == 0)
                || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && holder.adapterPosition >= itemCount - 1)
    }
}
