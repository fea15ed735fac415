/*
 * Binds similar-title assets (AssetList) into poster cards. convert parses the localized name into
 * a title and a season label held in a field, then sets the tags, the episode caption built from
 * that label, and the score. A click marks the live type as VOD, opens a new VodDetailsActivity
 * for the chosen item and finishes the current activity, so the host context must be an Activity.
 * Focus changes toggle the selected state and a scale animation.
 */
package com.prinolix.adapter

import android.app.Activity
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.VodNameParser
import com.player.model.LiveType
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.ui.activity.VodDetailsActivity
import com.norvalio.jni.JniHandler

class VodSimilarAdapter : BaseRecyclerAdapter<AssetList>(R.layout.layout_item_vod_similar) {
    private val focusAnimator = AnimationHelper()
    var columnId: Int = 0
    var restricted: Boolean = false
    /**
     * Only valid during one convert call: it is set from the parsed name, then read by
     * bindUpdateText.
     */
    private var seasonLabel: String = ""
    private var focusListener: ((View, Boolean) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: AssetList) {
        val mTextName: TextView = holder.findView(R.id.mTextName)
        val mImgPoster: ImageView = holder.findView(R.id.mImgPoster)
        val mTextUpdate: TextView = holder.findView(R.id.mTextUpdate)
        val mTextScore: TextView = holder.findView(R.id.mTextScore)

        val mImgTsTag: ImageView = holder.findView(R.id.mImgTsTag)
        val mImg4kTag: ImageView = holder.findView(R.id.mImg4kTag)
        val mImgSubtitleTag: ImageView = holder.findView(R.id.mImgSubtitleTag)

        val localizedName = LanguageUtils.pickLocalized(bean.name, bean.alias)

        if (isStringNotEmpty(localizedName)) {
            LogUtil.debug("VodSimilarAdapter", "name:$localizedName")
            
            // Split the display title from its season label
            val parser = VodNameParser()
            val (cleanTitle, extractedSeason) = parser.parseVodName(localizedName)
            seasonLabel = extractedSeason

            mTextName.text = cleanTitle
        } else {
            // Reset so a recycled card does not inherit the previous item's season caption.
            seasonLabel = ""
            mTextName.text = ""
        }

        val placeHolder = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        PosterLoader.loadPoster(
            bean.posterList,
            PosterLoader.ImageType.ICON,
            mImgPoster,
            context,
            placeHolder
        )

        // The Ts tag shows for contentType "1" and the 4k tag for "3" only with product 4k
        // support. The subtitle tag shows only for type "1" items with moreSubtitle 1.
        mImgTsTag.visibility = if (bean.contentType == "1") View.VISIBLE else View.GONE
        mImg4kTag.visibility =
            if (bean.contentType == "3" && ProductRegistry.instance.productAdapter.is4kSupported()) View.VISIBLE else View.GONE
        mImgSubtitleTag.visibility =
            if (bean.moreSubtitle == 1 && bean.type == "1") View.VISIBLE else View.GONE

        bindUpdateText(mTextUpdate, bean)
        bindScore(mTextScore, bean)

        holder.itemView.setOnClickListener {
            // The live type is set before launching. The current activity is then finished, so the
            // new details screen replaces it rather than stacking on top of it.
            JniHandler.setLiveType(LiveType.VOD.label)
            ActivityLauncher.startActivityWithExtras(context, VodDetailsActivity::class.java, null) { intent ->
                intent.putExtra("extra_content_id", bean.contentId)
                intent.putExtra("extra_type", bean.type)
                intent.putExtra("extra_play_type", "1")
                intent.putExtra("extra_restrict", restricted)
                intent.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.umengCode)
                intent.putExtra("extra_column_id", columnId)
                intent.putExtra("extra_play_entrance", "detail/recommend")
                intent.putExtra("extra_ts", bean.contentType == "1")
            }
            (context as Activity).finish()
        }
        // The selected state follows focus, and the card scales up when it gains focus and back
        // down when it loses it.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            view.isSelected = hasFocus
            if (hasFocus) {
                focusAnimator.scaleIn(view)
            } else {
                focusAnimator.scaleOut(view)
            }
            focusListener?.invoke(view, hasFocus)
        }
    }


    /**
     * Visible only for scores above 0 and up to 10: exactly 10 is shown as plain text, and the
     * others go through the HTML-formatted score string.
     */
    private fun bindScore(textView: TextView, bean: AssetList) {
        if (bean.score > 0 && bean.score < 10) {
            textView.visibility = View.VISIBLE

            // Integer part and first decimal digit, e.g. 6.5 gives 6 and 65 % 10 = 5.
            val text = context.getString(R.string.program_score).format((bean.score.toInt() % 10), ((bean.score * 10).toInt() % 10))
            textView.text = Html.fromHtml(text)
        } else if (bean.score == 10f) {
            textView.visibility = View.VISIBLE
            textView.text = bean.score.toString()
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Items whose type is not "0" hide the caption; the gravity is set on each bind to keep it at
     * the bottom centre.
     */
    private fun bindUpdateText(textView: TextView, bean: AssetList) {
        if (bean.type == "0") {
            textView.visibility = View.VISIBLE
            textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            // Counts differ: e.g. 5 of 10 episodes with label "S1" formats program_update_to with
            // ("S1", 5), and without a label detail_temp_set is formatted with 5.
            if (bean.updateCount != bean.volumnCount) {
                if (isStringNotEmpty(seasonLabel)) {
                    val text = context.getString(R.string.program_update_to).format(seasonLabel, bean.updateCount)
                    textView.text = text
                } else {
                    // Fallback to generic update label if no season label parsed
                    val text = context.getString(R.string.detail_temp_set).format(bean.updateCount)
                    textView.text = text
                }
            }
            else {
                // Counts match: the season-over text needs a label, otherwise the caption is
                // hidden.
                if (isStringNotEmpty(seasonLabel)) {
                    val text = context.getString(R.string.detail_season_over).format(seasonLabel)
                    textView.text = text
                } else {
                    textView.visibility = View.GONE
                }
            }
        } else {
            textView.visibility = View.GONE
        }
    }
}
