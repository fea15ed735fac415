/*
 * Builds the row holder for each play-setting view type. Types 0 through 5 map to the selection,
 * subtitle, audio, video size, player and feedback holders, and any other value falls back to a
 * feedback holder. Every layout is inflated with attachToRoot false, so the list attaches the row
 * itself.
 */
package com.module.playsetting.factory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.playsetting.holder.AudioHolder
import com.module.playsetting.holder.BaseHolder
import com.module.playsetting.holder.FeedbackHolder
import com.module.playsetting.holder.PlayerHolder
import com.module.playsetting.holder.SelectionHolder
import com.module.playsetting.holder.SubtitleHolder
import com.module.playsetting.holder.VideoSizeHolder

object ViewHolderFactory {

    /**
     * Types 1, 2, 3 and 5 and the fallback all use the subtitle layout. Only the player holder
     * receives subType. The audio holder needs parent to be a RecyclerView, because the cast
     * throws ClassCastException for any other ViewGroup.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int, subType: Int): BaseHolder {
        return when (viewType) {
            0 -> SelectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_selection, parent, false))
            1 -> SubtitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_subtitle, parent, false))
            2 -> AudioHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_subtitle, parent, false),parent as RecyclerView )
            3 ->  VideoSizeHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_subtitle, parent, false))
            4 -> PlayerHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_player, parent, false), subType)
            5 -> FeedbackHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_subtitle, parent, false))
            else -> FeedbackHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_type_subtitle, parent, false))
        }
    }
}
