/*
 * Shows one row of subtitle size or color choices as a horizontal list, fed by an EpisodeListItem.
 * The layout manager and SubtitleColorSizeItemAdapter are built on the first bind only. After that
 * they are reused, so primaryLabel and secondaryLabel take effect only if they are set before that
 * first bind. Every bind copies the item's currentIndex into the adapter as its mode and replaces
 * the adapter's episodes.
 */
package com.prinolix.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolix.R
import com.prinolix.playsetting.EpisodeListItem
import com.widget.recyclerView.LinearLayoutManagerTV

@SuppressLint("ClickableViewAccessibility")
class ColorSizeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val recyclerView: RecyclerView = view.findViewById(R.id.rvSubtitleList)
    private val context: Context = view.context
    var primaryLabel: String = ""
    var secondaryLabel: String = ""
    var onColorSelected: ((Int) -> Unit)? = null
    /**
     * Read when a choice is clicked, not when the adapter is built, so the callback reports the
     * currentIndex of the latest bind; onColorSelected is likewise looked up at click time.
     */
    private var boundIndex: Int = 0

    @SuppressLint("NotifyDataSetChanged")
    fun bind(bean: EpisodeListItem) {
        val adapter: SubtitleColorSizeItemAdapter
        boundIndex = bean.currentIndex
        if (recyclerView.layoutManager == null) {
            // 设置布局管理器
            recyclerView.layoutManager = LinearLayoutManagerTV(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = SubtitleColorSizeItemAdapter().apply {
                fontKey = primaryLabel
                valueKey = secondaryLabel
                setHasStableIds(true)
                onSelected = {
                    onColorSelected?.invoke(boundIndex)
                }
            }
            recyclerView.adapter = adapter

        } else {
            adapter = recyclerView.adapter as SubtitleColorSizeItemAdapter
        }
        adapter.mode = bean.currentIndex
        adapter.replaceAll(bean.episodes)
    }

}
