/*
 * Shows video-size choices in a horizontal grid backed by PlayRatioAdapter, under a title styled
 * by the expanded state. init fixes the grid's height, margin and spacing, attaches the adapter
 * and routes adapter clicks to the setListener callback as position plus menu type 3. bind expects
 * a SubtitleItem and passes its items to the adapter. setExpanded shows or hides the grid and
 * restyles the title together.
 */
package com.module.playsetting.holder

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.module.R
import com.module.playsetting.adapter.PlayRatioAdapter
import com.module.playsetting.model.SubtitleItem
import com.module.playsetting.model.ViewTypeProvider
import com.open.leanback.widget.HorizontalGridView
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale

class VideoSizeHolder(itemView: View) : BaseHolder(itemView) {
    private val gridView: HorizontalGridView = itemView.findViewById(R.id.mGridView)
    private val titleView: TextView = itemView.findViewById(R.id.mTvTitle)
    /**
     * Built lazily on first use, which is the adapter assignment in init.
     */
    private val adapter by lazy { PlayRatioAdapter(3) }
    /**
     * Stays null until setListener is called, so earlier clicks are dropped.
     */
    private var listener: ((position: Int, menuType: Int) -> Unit)? = null

    init {
        gridView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            // 72 and 20 are scaled by screen height, and the 6 unit spacing below by screen width.
            height = AutoUtils.getPercentHeightSize(72)
            topMargin = AutoUtils.getPercentHeightSize(20)
        }

        // Disabling clipping lets grid children draw past the grid and its padding.
        gridView.clipChildren = false
        gridView.clipToPadding = false
        gridView.horizontalSpacing = AutoUtils.getPercentWidthSize(6)

        gridView.adapter = adapter

        // Menu type 3 marks this row's clicks for the shared listener.
        adapter.setClickListener { position ->
            listener?.invoke(position, 3)
        }
        titleView.text =
            itemView.context.getString(R.string.vod_menu_videosize).uppercase(Locale.US)
    }

    override fun bind(itemData: ViewTypeProvider) {
        // The cast throws if the item is not a SubtitleItem.
        adapter.setItems((itemData as SubtitleItem).items)
    }

    override fun setExpanded(expanded: Boolean) {
        gridView.visibility = if (expanded) View.VISIBLE else View.GONE
        updateTextStyle(expanded)
    }

    override fun updateTextStyle(expanded: Boolean) {
        // Replaced on every call, so the title always wraps its content.
        titleView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (expanded) {
            // Expanded titles use 40 scaled pixels in white, and collapsed ones use 32 in grey.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(40).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_ffffff))
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_858d94))
        }
    }

    override fun setListener(listener: (position: Int, menuType: Int) -> Unit) {
        this.listener = listener
    }
}
