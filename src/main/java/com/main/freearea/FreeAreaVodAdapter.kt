/*
 * Binds AssetList items into a list capped at VodConfig.maxItemCount() entries. The last slot
 * becomes a "more" tile that opens the category screen. Every other slot shows a poster, the
 * parsed title and an update-state line, and opens the details screen when clicked. convert sets
 * the shared seasonName before updateStateText reads it. Focus changes scale the item and notify
 * focusListener.
 */
package com.main.freearea

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.main.R
import com.main.ui.a.VodConfig
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.codeprop.AppConfig
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.VodNameParser
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.ui.activity.VodCategoryActivity
import com.prinolix.ui.activity.VodDetailsActivity

/**
 * columnAlias is sent as the play entrance to the details screen, and columnId goes only to the
 * category screen.
 */
class FreeAreaVodAdapter(val columnAlias: String, val columnId: Int) : BaseRecyclerAdapter<AssetList>(R.layout.item_free_area_vod_list){
    private val animationHelper: AnimationHelper = AnimationHelper()
    /**
     * This value, not columnId, is what the details screen receives as extra_column_id. The
     * adapter never changes it, so callers must set it.
     */
    var selectedPosition = 0
    var focusListener: ((View) -> Unit)? = null
    /**
     * columnCode and alias start empty and are read only when the "more" tile is clicked.
     */
    var columnCode = ""
    var alias: String = ""
    private var seasonName: String = ""

    /**
     * Assigning focusListener directly has the same effect. The listener is called only when an
     * item gains focus, never when it loses it.
     */
    fun setOnItemFocusListener(listener: ((View) -> Unit)?) {
        focusListener = listener
    }

    override fun convert(holder: CommonViewHolder, bean: AssetList) {
        holder.apply {
            // The last visible slot is the "more" entry
            if (adapterPosition == VodConfig.Companion.maxItemCount() - 1) {
                setVisible(R.id.mLayoutMore, true)
                    .setVisibility2(R.id.mVideoNameText, View.INVISIBLE)
                    .setVisibility2(R.id.mPosterImg, View.INVISIBLE)
                findView<View>(R.id.mLayoutMore)
                    .setBackgroundDrawable(DrawableUtils.getDrawable(mContext, R.mipmap.bg_vod_more, 0, true))
            } else {
                // Holders are recycled, so a holder that was last used as the "more" tile must
                // have its name and poster views shown again.
                setVisible(R.id.mLayoutMore, false)
                    .setVisible(R.id.mVideoNameText, true)
                    .setVisible(R.id.mPosterImg, true)

                // Clearing seasonName here stops a bean with no name from showing the season left
                // over from the previously bound bean.
                seasonName = ""
                if (bean.name.isStringNotEmpty()) {
                    val itemName = bean.name
                    LogUtil.debug("FreeVodItemAdapter", "name:$itemName")
                    val nameParser = VodNameParser()
                    val name = nameParser.parseVodName(itemName)
                    setText2(R.id.mVideoNameText, name.title)
                    // seasonName is shared across all binds, and updateStateText below reads it,
                    // so it must be set before that call. When the name is empty, it stays
                    // cleared for this bind.
                    seasonName = name.season
                } else {
                    setText2(R.id.mVideoNameText, "")
                }

                updateStateText(findView(R.id.mVideoStateText), bean)
                val placeholder: Drawable = DrawableUtils.getDrawable(mContext, R.drawable.bg_placehoder)
                PosterLoader.loadPosters(bean.posterList, PosterLoader.ImageType.ICON, findView<ImageView>(R.id.mPosterImg), mContext, placeholder, 0)
            }

            // Both listeners are set again on every bind, so a recycled holder's click handler
            // uses the current bean rather than a stale one.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                handleFocusChange(holder, v, hasFocus)
            }

            itemView.setOnClickListener {
                handleItemClick(holder, bean, it)
            }
        }
    }


    fun handleFocusChange(holder: CommonViewHolder, view: View, hasFocus: Boolean) {
        // isSelected follows focus so selected-state drawables match the focus. Gaining focus
        // scales the view to 1.1, and losing it scales it back.
        holder.itemView.isSelected = hasFocus
        if (hasFocus) {
            focusListener?.invoke(view)
            animationHelper.scaleIn(view, 1.1f)
        } else {
            animationHelper.scaleOut(view, 1.1f)
        }
    }


    fun handleItemClick(holder: CommonViewHolder, assetList: AssetList, view: View) {
        // This repeats convert's position check, so the tile that shows "more" is the same one
        // that opens the category screen.
        if (holder.adapterPosition == VodConfig.Companion.maxItemCount() - 1) {
            ActivityLauncher.startActivityWithExtras(mContext, VodCategoryActivity::class.java) { intent ->
                intent.putExtra("extra_column_id", columnId)
                intent.putExtra("extra_column_code", columnCode)
                intent.putExtra("extra_category_type", AppConfig.getCategoryType())
                intent.putExtra("extra_play_entrance", "")
                intent.putExtra("extra_category_selected_alias", alias)
            }
        } else {
            ActivityLauncher.startActivityWithExtras(mContext, VodDetailsActivity::class.java) { intent ->
                intent.putExtra("extra_column_id", selectedPosition)
                intent.putExtra("extra_content_id", assetList.contentId)
                intent.putExtra("extra_play_type", "0")
                intent.putExtra("extra_type", assetList.type)
                intent.putExtra("extra_free", true)
                intent.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.getEventKey())
                // A null programType is sent as an empty string, and surrounding spaces are
                // trimmed.
                intent.putExtra("extra_umeng_event_category", assetList.programType?.trim() ?: "")
                // This is true only when contentType equals "1" exactly. A null value or any other
                // value gives false.
                intent.putExtra("extra_ts", assetList.contentType == "1")
                intent.putExtra("extra_play_entrance", columnAlias)
            }
        }
    }


    /**
     * Example: with type "0", updateCount 5, volumnCount 10 and seasonName "2", program_update_to
     * is filled with "2" and 5. If the counts are equal, detail_season_over is used, even when
     * seasonName is empty.
     */
    private fun updateStateText(stateTxt: TextView, assetList: AssetList) {
        if (assetList.type == "0") {
            stateTxt.visibility = View.VISIBLE
            stateTxt.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

            if (assetList.updateCount != assetList.volumnCount) {
                if (seasonName.isStringNotEmpty()) {
                    stateTxt.text = String.format(mContext.getString(R.string.program_update_to), seasonName, assetList.updateCount)
                } else {
                    stateTxt.text = String.format(mContext.getString(R.string.detail_temp_set), assetList.updateCount)
                }
            } else {
                stateTxt.text = String.format(mContext.getString(R.string.detail_season_over), seasonName)
            }
        } else {
            // GONE rather than INVISIBLE frees the state text's space for items whose type isn't
            // "0".
            stateTxt.visibility = View.GONE
        }
    }


    override fun getItemCount(): Int {
        // Example: with 15 items and a cap of 10 this returns 10, and the tenth item is drawn as
        // "more". With 4 items it returns 4, and no "more" tile appears.
        var count = super.getItemCount()
         if (count > VodConfig.Companion.maxItemCount()) {
             return VodConfig.Companion.maxItemCount()
        }
        return count
    }


}
