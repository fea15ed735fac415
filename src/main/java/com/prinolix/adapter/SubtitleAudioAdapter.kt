/*
 * Drives a mixed settings list of title, audio source, subtitle and subtitle style rows. A layout
 * and holder are chosen from each ViewTypeProvider's viewType. setItems replaces the whole list
 * and redraws it. On bind, each holder receives shared adapter state plus callbacks that route
 * choices to listener. A source pick records selectedPosition and refreshes every row. A subtitle
 * pick refreshes and calls onReset. A style pick calls onDismiss or onRetry.
 */
package com.prinolix.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.playsetting.model.ViewTypeProvider
import com.prinolix.R
import com.prinolix.playsetting.EpisodeListItem
import com.prinolix.playsetting.SourceItem
import com.prinolix.playsetting.SubtitleItem
import com.prinolix.playsetting.TitleItem

class SubtitleAudioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    private val items = arrayListOf<ViewTypeProvider>()
    /**
     * Index of the chosen audio source, given to every source row on bind so that one can show
     * itself selected.
     */
    var selectedPosition = 0
    var primaryLabel = ""
    var secondaryLabel = ""
    var listener: StateCallback? = null

    /**
     * Ids equal positions, so replacing the list in setItems reuses the same ids for new items.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    fun setItems(list: List<ViewTypeProvider>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types 3 and 4 share one layout because both holders look up the rvSubtitleList nested
        // list in it. Unknown types fall back to the title layout.
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_select_subtitle_audio_title, parent, false)
                TitleViewHolder(view)
            }

            2 -> {
                val view = inflater.inflate(R.layout.item_select_subtitle_audio_audio, parent, false)
                SourceViewHolder(view)
            }

            3 -> {
                val view = inflater.inflate(R.layout.item_select_subtitle_audio_subtitle, parent, false)
                SubtitleViewHolder(view)
            }

            4 -> {
                val view = inflater.inflate(R.layout.item_select_subtitle_audio_subtitle, parent, false)
                ColorSizeViewHolder(view)
            }

            else -> { // 默认情况，防止未处理的类型
                val view = inflater.inflate(R.layout.item_select_subtitle_audio_title, parent, false)
                TitleViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Branches on the holder's own view type. A row of an unknown type gets a title holder but
        // matches no branch here, so it is left unbound.
        when (holder.itemViewType) {
            1 -> {
                (holder as TitleViewHolder).bind(item as TitleItem)
            }

            2 -> {
                (holder as SourceViewHolder).apply {
                    selectedIndex = selectedPosition
                    // Storing the index before the full refresh lets every source row rebind
                    // against the new selection.
                    onSourceSelected = { index, bean ->
                        selectedPosition = index
                        listener?.onStateChanged(index, bean)
                        notifyDataSetChanged()
                    }
                    bindSource(item as SourceItem)
                }
            }

            3 -> {
                (holder as SubtitleViewHolder).apply {
                    // Only primaryLabel reaches subtitle rows. The nested adapter reads it once,
                    // when the holder first builds it.
                    fontKey = primaryLabel
                    onSelected = {
                        notifyDataSetChanged()
                        listener?.onReset()
                    }
                    bind(item as SubtitleItem)
                }
            }

            4 -> {
                (holder as ColorSizeViewHolder).apply {
                    primaryLabel = this@SubtitleAudioAdapter.primaryLabel
                    secondaryLabel = this@SubtitleAudioAdapter.secondaryLabel
                    // The holder passes the currentIndex of its bound item: 1 calls onDismiss and
                    // any other value calls onRetry.
                    onColorSelected = {
                        if (it == 1) {
                            listener?.onDismiss()
                        } else {
                            listener?.onRetry()
                        }
                    }
                    bind(item as EpisodeListItem)
                }
            }
        }

    }


}
