/*
 * Binds one playback source into a row with a "source N" label, shown only when there are several
 * sources, and a horizontal list of that source's audio tracks. The first bind, detected by a
 * missing layout manager, creates the layout manager and an AudioSubtitleAdapter. Later binds
 * reuse the attached adapter. Picking a track writes it to sourceBean.selectAudio and reports the
 * source index and selected audio info through onSourceSelected. selectedIndex must be set before
 * bindSource, because both the label highlight and the adapter's selected flag compare against it.
 */
package com.prinolix.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.bean.AudioInfoBean
import com.prinolix.R
import com.prinolix.playsetting.SourceItem
import com.widget.recyclerView.LinearLayoutManagerTV
import com.zhy.autolayout.utils.AutoUtils

/**
 * source list view holder
 */
class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    init {
        AutoUtils.auto(view)
    }

    private val tvSource: TextView = view.findViewById(R.id.tvSource)
    private val rvAudioList: RecyclerView = view.findViewById(R.id.rvAudioList)
    private val context: Context = view.context


    // 当前选中的源索引
    var selectedIndex = 0

    // 源选择回调
    var onSourceSelected: ((sourceIndex: Int, audioInfo: AudioInfoBean?) -> Unit)? = null

    /**
     * 绑定源数据
     */
    fun bindSource(item: SourceItem) {
        if (item.multiSource) {
            tvSource.visibility = View.VISIBLE
            // The index is zero-based, so index 0 is shown as source 1.
            tvSource.text = context.getString(R.string.source, item.index + 1)
            tvSource.isSelected = selectedIndex == item.index
        } else {
            tvSource.visibility = View.GONE
        }

        // 设置音轨列表
        val adapter: AudioSubtitleAdapter = if (rvAudioList.layoutManager == null) {
            val lm = LinearLayoutManagerTV(context)
            lm.orientation = LinearLayoutManager.HORIZONTAL
            rvAudioList.layoutManager = lm
            val newAdapter = AudioSubtitleAdapter().apply {
                setHasStableIds(true)
            }
            rvAudioList.adapter = newAdapter
            newAdapter
        } else {
            (rvAudioList.adapter as? AudioSubtitleAdapter) ?: AudioSubtitleAdapter()
        }
        adapter.selectedPosition = item.sourceBean.selectAudio
        // The track highlight appears only in the row whose source index equals selectedIndex, so
        // at most one row shows a selected track.
        adapter.selected = selectedIndex == item.index
        adapter.onItemClick = {
            item.sourceBean.selectAudio = it
            // 触发源选择回调
            onSourceSelected?.invoke(item.index, item.sourceBean.getSelectedAudioInfo())
        }
        adapter.replaceAll(item.sourceBean.audioInfoList)
    }
}
