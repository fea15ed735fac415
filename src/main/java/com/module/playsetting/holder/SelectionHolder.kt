/*
 * Binds one program-list row of a play-settings menu to a SelectionView, under a title whose size
 * and color follow the expanded state. A click inside the SelectionView reaches the callback
 * stored by setListener as its position plus menu type 0. When the row itself gains focus, focus
 * moves into the SelectionView. bind expects a ProgramItem and hands the view a callback that
 * selects the index from SelectionView.getSharedIndex().
 */
package com.module.playsetting.holder

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.module.R
import com.module.playsetting.model.ProgramItem
import com.module.playsetting.model.ViewTypeProvider
import com.module.view.SelectionView
import com.rentarex.result.SimpleProgramList
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale

class SelectionHolder(itemView: View) : BaseHolder(itemView) {
    private val selectionView: SelectionView = itemView.findViewById(R.id.mSelectionView)
    private val titleView: TextView = itemView.findViewById(R.id.mTvTitle)
    /**
     * Stays null until setListener is called, so clicks before that are dropped.
     */
    private var listener: ((position: Int, menuType: Int) -> Unit)? = null

    init {
        // Focus that lands on the row container is forwarded, so key navigation ends up inside the
        // list rather than on the row.
        itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                selectionView.requestFocus()
            }
        }

        selectionView.apply {
            setOnItemClickListener { position: Int, _: SimpleProgramList ->
                listener?.invoke(position, 0)
                // The handler's result goes back to SelectionView, and it is always false here.
                false
            }
        }
        titleView.text =
            itemView.context.getString(R.string.vod_menu_selection).uppercase(Locale.US)
    }

    override fun bind(itemData: ViewTypeProvider) {
        (itemData as ProgramItem).apply {
            selectionView.setSelectionData(itemData.programs) {
                selectItem(SelectionView.getSharedIndex())
            }
        }
    }

    override fun setExpanded(expanded: Boolean) {
        // GONE takes the list out of layout, so a collapsed row shows only the title.
        selectionView.visibility = if (expanded) View.VISIBLE else View.GONE
        updateTextStyle(expanded)
    }

    override fun updateTextStyle(expanded: Boolean) {
        // The params are replaced on every call, so the title always wraps its content whatever
        // the XML set.
        titleView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (expanded) {
            // Sizes are in pixels, scaled by screen height: 40 units when expanded and 32 when
            // collapsed.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(40).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_ffffff))
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_858d94))
        }
    }

    fun selectItem(position: Int) {
        selectionView.selectSeries(position)
    }

    fun clearSelection() {
        selectionView.dismissPopup()
    }

    override fun setListener(listener: (position: Int, menuType: Int) -> Unit) {
        this.listener = listener
    }
}
