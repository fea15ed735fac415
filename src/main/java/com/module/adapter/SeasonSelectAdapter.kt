/*
 * Lists the seasons of a series and marks the row at selectedPosition with a check icon. A click
 * reports the clicked bean and whether that row was already the selected one.
 */
package com.module.adapter

import android.widget.ImageView
import android.widget.TextView

import com.module.R
import com.rentarex.result.SameSeasonSeriesBean

class SeasonSelectAdapter : BaseRecyclerAdapter<SameSeasonSeriesBean>(R.layout.item_select_season) {
    private var selectedPosition = 0

    private var seasonClickListener: ((SameSeasonSeriesBean, Boolean) -> Unit)? = null

    /**
     * Only stores the index. Check marks change once the rows are rebound.
     */
    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
    }

    override fun convert(holder: CommonViewHolder, bean: SameSeasonSeriesBean) {
        holder.setText2(
            R.id.tvSeanson,
            context.getString(R.string.detail_season, bean.seasonNumber)
        )
            .setVisible(R.id.ivSelected, holder.adapterPosition == selectedPosition)

        holder.itemView.setOnClickListener {
            // The Boolean lets the caller tell a click on the current season (row 0 by default)
            // apart from a switch to another season.
            seasonClickListener?.invoke(bean, holder.adapterPosition == selectedPosition)
        }

        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.findView<TextView>(R.id.tvSeanson).isSelected = hasFocus
            // Swaps the check icon between its focused and normal drawables even while the icon is
            // hidden.
            if (hasFocus) {
                holder.findView<ImageView>(R.id.ivSelected)
                    .setImageResource(R.drawable.icon_nation_selected_focus)
            } else {
                holder.findView<ImageView>(R.id.ivSelected)
                    .setImageResource(R.drawable.icon_nation_selected)
            }
        }
    }

    fun setOnSeasonClickListener(listener: ((SameSeasonSeriesBean, Boolean) -> Unit)?) {
        seasonClickListener = listener
    }
}
