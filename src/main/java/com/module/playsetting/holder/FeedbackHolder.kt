/*
 * A RecyclerView row that shows an uppercased feedback title above a horizontal grid of strings.
 * bind copies a FeedbackItem's strings into a PlayRatioAdapter, and grid clicks reach the listener
 * with type 5. setExpanded shows or hides the grid and switches the title between its focused and
 * unfocused style.
 */
package com.module.playsetting.holder

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.module.R
import com.module.playsetting.adapter.PlayRatioAdapter
import com.module.playsetting.model.FeedbackItem
import com.module.playsetting.model.ViewTypeProvider
import com.open.leanback.widget.HorizontalGridView
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale

class FeedbackHolder(itemView: View) : BaseHolder(itemView) {
    private val gridView: HorizontalGridView = itemView.findViewById(R.id.mGridView)
    private val titleView: TextView = itemView.findViewById(R.id.mTvTitle)
    /**
     * The lazy adapter is created on its first read, which is the grid assignment in init, so it
     * exists before any bind.
     */
    private val adapter: PlayRatioAdapter by lazy { PlayRatioAdapter(5) }

    /**
     * Null until setListener is called; any click before then is dropped.
     */
    private var listener: ((position: Int, type: Int) -> Unit)? = null

    init {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = AutoUtils.getPercentHeightSize(72)
        layoutParams.topMargin = AutoUtils.getPercentHeightSize(20)
        gridView.layoutParams = layoutParams
        gridView.setClipChildren(false)
        gridView.setClipToPadding(false)
        gridView.setHorizontalSpacing(AutoUtils.getPercentWidthSize(6))
        gridView.adapter = adapter
        adapter.setClickListener { position ->
            listener?.invoke(position, 5)
        }
        titleView.text = itemView.context.getString(R.string.vod_menu_feedback).uppercase(Locale.US)
    }

    override fun bind(itemData: ViewTypeProvider) {
        // Throws ClassCastException unless the adapter pairs this holder only with FeedbackItem
        // data.
        val feedbackItem = itemData as FeedbackItem
        adapter.setItems(feedbackItem.items)
    }

    override fun setExpanded(expand: Boolean) {
        // GONE removes the grid's height from the row while collapsed.
        gridView.visibility = if (expand) View.VISIBLE else View.GONE
        updateTextStyle(expand)
    }

    /**
     * Focused titles use AutoUtils.getPercentHeightSize(40) and unfocused ones AutoUtils.getPercentHeightSize(32), both applied as raw
     * pixels.
     */
    override fun updateTextStyle(isFocused: Boolean) {
        // A fresh wrap_content params object replaces the title's layout params on every call.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isFocused) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(40).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_ffffff))
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_858d94))
        }
        titleView.layoutParams = layoutParams
    }

    override fun setListener(listener: (position: Int, type: Int) -> Unit) {
        this.listener = listener
    }
}
