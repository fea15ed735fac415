/*
 * A RecyclerView row with an uppercased player title, a subtitle text and a horizontal grid of
 * strings driven by a SubtitleCheckAdapter. The adapter is seeded with the selectedPosition given
 * at construction. Grid clicks reach the listener with type 4. Unlike the other rows, setExpanded
 * never hides the grid. It restyles the title, shows the subtitle only while expanded, and asks
 * the adapter to refresh its selection on expand.
 */
package com.module.playsetting.holder

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.module.R
import com.module.playsetting.adapter.SubtitleCheckAdapter
import com.module.playsetting.model.PlayerItem
import com.module.playsetting.model.ViewTypeProvider
import com.open.leanback.widget.HorizontalGridView
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale

class PlayerHolder(itemView: View, val selectedPosition: Int) : BaseHolder(itemView) {
    private val gridView: HorizontalGridView = itemView.findViewById(R.id.mGridView)
    private val titleView: TextView = itemView.findViewById(R.id.mTvTitle)
    private val subtitleView: TextView = itemView.findViewById(R.id.mTvSubTitle)
    /**
     * selectedPosition is read once, on first access in init, so later selection changes live only
     * in the adapter.
     */
    private val adapter: SubtitleCheckAdapter by lazy { SubtitleCheckAdapter(selectedPosition) }

    private var listener: ((position: Int, type: Int) -> Unit)? = null

    init {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = AutoUtils.getPercentHeightSize(72)
        layoutParams.topMargin = AutoUtils.getPercentHeightSize(20)
        gridView.layoutParams = layoutParams
        gridView.setClipChildren(false)
        gridView.setClipToPadding(false)
        gridView.setHorizontalSpacing(AutoUtils.getPercentWidthSize(6))
        // Must run before the adapter is attached at the next line, because RecyclerView.Adapter
        // throws IllegalStateException if stable ids are changed once it has observers.
        adapter.setHasStableIds(true)
        gridView.adapter = adapter
        adapter.setClickListener { position ->
            listener?.invoke(position, 4)
        }
        titleView.text = itemView.context.getString(R.string.vod_menu_player).uppercase(Locale.US)
    }

    override fun bind(itemData: ViewTypeProvider) {
        // Throws ClassCastException unless this holder receives only PlayerItem data.
        val playerItem = itemData as PlayerItem

        adapter.setItems(playerItem.items)
    }

    override fun setExpanded(expand: Boolean) {
        updateTextStyle(expand)
        // Selection is refreshed only when expanding; collapsing just restyles.
        if (expand) {
            adapter.refreshSelection()
        }
    }

    override fun updateTextStyle(isFocused: Boolean) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isFocused) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(40).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_ffffff))
            // The subtitle is visible only in the focused style, and GONE otherwise, so it takes
            // no space then.
            subtitleView.visibility = View.VISIBLE
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_858d94))
            subtitleView.visibility = View.GONE
        }
        titleView.layoutParams = layoutParams
    }

    override fun setListener(listener: (position: Int, type: Int) -> Unit) {
        this.listener = listener
    }
}
