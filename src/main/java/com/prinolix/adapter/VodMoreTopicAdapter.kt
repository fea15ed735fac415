/*
 * Binds child columns as topic banners in a recycler list, loading each poster with a placeholder
 * and showing its localized name. Gaining focus scales the item to 1.1, marks the name selected
 * and sets a focus background; losing focus reverses all three. Each focus change, gained or lost,
 * is then reported with the adapter position. A click passes the bound column to the click
 * listener.
 */
package com.prinolix.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.common.utils.device.LanguageUtils
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.rentarex.result.ChildColumn
import com.prinolix.R
import android.widget.ImageView

class VodMoreTopicAdapter : BaseRecyclerAdapter<ChildColumn>(R.layout.item_vod_more_topic) {

    private var focusListener: ((Int, Boolean) -> Unit)? = null
    private var clickListener: ((ChildColumn) -> Unit)? = null
    private val focusAnimator = AnimationHelper()

    fun setFocusListener(listener: ((Int, Boolean) -> Unit)?) {
        focusListener = listener
    }

    fun setClickListener(listener: ((ChildColumn) -> Unit)?) {
        clickListener = listener
    }

    override fun convert(holder: CommonViewHolder, item: ChildColumn) {
        val placeholder = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        // Loads the posters as the special-topic banner image type into the poster view, passing
        // the placeholder drawable.
        PosterLoader.loadPosters(item.posterList,PosterLoader.ImageType.SPECIAL_TOPIC_BANNER, holder.findView(R.id.ivTopicVideoPoster) as ImageView, context,placeholder,0)
        holder.setText2(R.id.tvTopicVideoName, LanguageUtils.pickLocalized(item.name, item.alias))

        // 设置焦点监听器
        holder.itemView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            handleFocus(holder, view, hasFocus)
        }

        holder.itemView.setOnClickListener { view: View ->
            handleClick(item, view)
        }
    }

    private fun handleFocus(holder: CommonViewHolder, itemView: View, hasFocus: Boolean) {
        // 处理背景样式和缩放动画
        if (hasFocus) {
            focusAnimator.scaleIn(itemView, 1.1f)
            (holder.findView(R.id.tvTopicVideoName) as TextView).isSelected = true
            holder.itemView.setBackgroundResource(R.drawable.poster_focus_nohalo)
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            (holder.findView(R.id.tvTopicVideoName) as TextView).isSelected = false
            focusAnimator.scaleOut(itemView, 1.1f)
        }
        // The listener runs after the styling for both gain and loss, so it sees the row already
        // restyled.
        focusListener?.invoke(holder.getAdapterPosition(), hasFocus)
    }

    /**
     * The clicked view is ignored; only the column bound to the row is passed on.
     */
    private fun handleClick(item: ChildColumn, view: View) {
        clickListener?.invoke(item)
    }
}
