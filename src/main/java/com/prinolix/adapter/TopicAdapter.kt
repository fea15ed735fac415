/*
 * Binds topic assets into an AdapterView grid. Each cell shows a poster, an optional score and a
 * localized name, except that the final position always shows a fixed more poster. Gaining focus
 * scales the cell up, marks its layout selected and reports the asset to the select listener;
 * losing focus scales it back. A click is forwarded to the parent AdapterView as an item click, so
 * the grid's item-click handler does the work.
 */
package com.prinolix.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.core.layout.DrawableUtils
import com.common.utils.device.LanguageUtils
import com.module.adapter.BaseListAdapter
import com.module.adapter.ListItemViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.rentarex.result.AssetList
import com.prinolix.R
import com.zhy.autolayout.AutoRelativeLayout

class TopicAdapter : BaseListAdapter<AssetList>(R.layout.topic_item) {

    private var selectListener: ((AssetList) -> Unit)? = null
    private val focusAnimator = AnimationHelper()

    fun setSelectListener(listener: ((AssetList) -> Unit)?) {
        selectListener = listener
    }

    override fun convert(holder: ListItemViewHolder, item: AssetList) {

        val position = holder.position
        // The last entry of datas gets the fixed resource whatever its posterList holds, so it
        // acts as the more tile.
        if (position == datas.size - 1) {
            val imageView = holder.findView(R.id.ivTopicImage) as ImageView
            imageView.setImageResource(R.mipmap.topic_new_more_poster)
        } else {
            val placeholder = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
            PosterLoader.loadPosters(
                item.posterList,
                PosterLoader.ImageType.ICON,
                holder.findView(R.id.ivTopicImage) as ImageView,
                context!!,
                placeholder,
                0
            )
        }

        // A score of exactly 0f counts as no score and hides the grade; 7.5f shows as "7.5".
        if (item.score != 0f) {
            holder.setVisible(R.id.tvTopicGrade, true)
                .setText(R.id.tvTopicGrade, item.score.toString())
        } else {
            holder.setVisible(R.id.tvTopicGrade, false)
        }

        holder.setText(R.id.mTvTopicName, LanguageUtils.pickLocalized(item.name, item.alias))

        // 设置焦点监听器
        holder.itemView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            applyFocusChange(holder, item, view, hasFocus)
        }
        // Enter on the focused title is the grid's item click.
        holder.itemView.setOnClickListener { view ->
            (view.parent as AdapterView<*>).performItemClick(view, holder.position, holder.position.toLong())
        }

        // Zeroes the root view's padding on every bind, which overrides whatever padding the
        // layout declares.
        holder.itemView.setPadding(0, 0, 0, 0)
    }

    /**
     * Only gaining focus calls selectListener, so moving across cells reports each asset as it is
     * reached; losing focus only reverses the scale and selected state.
     */
    private fun applyFocusChange(holder: ListItemViewHolder, item: AssetList, view: View, hasFocus: Boolean) {
        val rlTopicLayout = holder.findView(R.id.rlTopicLayout) as AutoRelativeLayout
        rlTopicLayout.isSelected = hasFocus

        if (hasFocus) {
            focusAnimator.scaleIn(view, 1.1f)
            selectListener?.invoke(item)
        } else {
            focusAnimator.scaleOut(view, 1.1f)
        }
    }
}
