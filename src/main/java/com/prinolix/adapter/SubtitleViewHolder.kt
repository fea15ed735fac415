/*
 * Shows a row's subtitle choices as a horizontal list backed by SubtitleItemAdapter. The layout
 * manager and adapter are built on the first bind and kept afterwards, so fontKey is passed to the
 * adapter only then. onSelected, by contrast, is looked up each time a choice is made. Each later
 * bind only replaces the adapter's data with the item's subTitleDatas.
 */
package com.prinolix.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolix.R
import com.prinolix.playsetting.SubtitleItem
import com.widget.recyclerView.LinearLayoutManagerTV

class SubtitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val recyclerView: RecyclerView = view.findViewById(R.id.rvSubtitleList)
    private val context: Context = view.context
    var fontKey = ""
    var onSelected: ((Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun bind(bean: SubtitleItem) {
        val adapter: SubtitleItemAdapter
        if (recyclerView.layoutManager == null) {
            // 设置布局管理器
            recyclerView.layoutManager = LinearLayoutManagerTV(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = SubtitleItemAdapter().apply {
                setSelectedLanguage(fontKey)
                setHasStableIds(true)
                setSelectListener {
                    onSelected?.invoke(it)
                }
            }
            recyclerView.adapter = adapter
        } else {
            // Reuses the adapter from the first bind. The cast expects the RecyclerView to still
            // hold a SubtitleItemAdapter.
            adapter = recyclerView.adapter as SubtitleItemAdapter
        }
        adapter.replaceAll(bean.subTitleDatas)
    }
}
