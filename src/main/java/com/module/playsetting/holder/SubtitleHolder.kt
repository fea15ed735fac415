/*
 * Shows subtitle languages as a horizontal grid under a title that grows and turns white when the
 * row expands. The grid's layout, spacing and adapter are set once in init. bind expects a
 * SubTitleList and hands its subTitles to the adapter. Adapter clicks reach the callback from
 * setListener with menu type 1, and selectItem passes a highlighted position to the adapter.
 */
package com.module.playsetting.holder

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.module.R
import com.module.playsetting.adapter.SubtitleLanguageAdapter
import com.module.playsetting.model.SubTitleList
import com.module.playsetting.model.ViewTypeProvider
import com.open.leanback.widget.HorizontalGridView
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale

class SubtitleHolder(view: View) : BaseHolder(view) {
    private val gridView: HorizontalGridView = itemView.findViewById(R.id.mGridView)
    private val titleView: TextView = itemView.findViewById(R.id.mTvTitle)
    /**
     * Created on first access, which happens in init when it is attached to the grid.
     */
    private val adapter by lazy { SubtitleLanguageAdapter() }
    /**
     * Stays null until setListener is called, so clicks before that are ignored.
     */
    private var listener: ((position: Int, menuType: Int) -> Unit)? = null

    init {
        // The height of 72 and the top margin of 20 are both scaled by screen height, while the
        // spacing below is scaled by width.
        gridView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            height = AutoUtils.getPercentHeightSize(72)
            topMargin = AutoUtils.getPercentHeightSize(20)
        }

        // Turning off clipping on both lets child views draw outside the grid's bounds and
        // padding.
        gridView.clipChildren = false
        gridView.clipToPadding = false
        gridView.horizontalSpacing = AutoUtils.getPercentWidthSize(6)

        gridView.adapter = adapter

        // Menu type 1 tells the shared listener that the click came from this subtitle row.
        adapter.setClickListener { position ->
            listener?.invoke(position, 1)
        }
        titleView.text =
            itemView.context.getString(R.string.vod_menu_subtitle).uppercase(Locale.US)
    }

    fun selectItem(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun bind(itemData: ViewTypeProvider) {
        // The cast throws if the item is not a SubTitleList.
        adapter.setItems((itemData as SubTitleList).subTitles)
    }

    override fun setExpanded(expanded: Boolean) {
        gridView.visibility = if (expanded) View.VISIBLE else View.GONE
        updateTextStyle(expanded)
    }

    override fun updateTextStyle(expanded: Boolean) {
        // The params are replaced on each call, so the title always wraps its content.
        titleView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (expanded) {
            // Expanded titles use 40 height-scaled pixels in white, and collapsed ones use 32 in
            // grey.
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
