/*
 * Binds AssetList search results to poster cells, showing a localized title, a poster, a score, an
 * update state and tag icons. convert picks the localized name, parses it into a name and a
 * season, and stores the season in seasonName. It then calls bindState, which reads that field, so
 * this order must hold. Key and click events go to itemListener. Focus changes select the name and
 * state text, scale the cell and copy the focus state into the view's tag.
 */
package com.prinolix.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.config.CommonUtils
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.module.util.VodNameParser
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R

class VodSearchAdapter(layoutResId: Int) : BaseRecyclerAdapter<AssetList>(layoutResId) {

    private var animatorHelper: AnimationHelper
    private var currentHolder: CommonViewHolder? = null
    /**
     * While this is null, clicks do nothing and the key listener returns false, leaving the
     * default key handling.
     */
    var itemListener: AssetListener? = null
    /**
     * convert writes this for the item being bound, and bindState reads it during the same bind.
     */
    private var seasonName: String = ""

    init {
        animatorHelper = AnimationHelper()
    }

    override fun convert(holder: CommonViewHolder, bean: AssetList) {
        val itemName = LanguageUtils.pickLocalized(bean.name, bean.alias)
        if (itemName.isStringNotEmpty()) {
            LogUtil.debug("VodSearchNewAdapter", "name:$itemName")
            val seriesSeason = VodNameParser().parseVodName(itemName)
            // The apply block runs only for its side effect of recording the season.
            holder.setText2(R.id.tvVideoName, seriesSeason.name).apply {
                seasonName = seriesSeason.season
            }
        } else {
            // Reset here so that an earlier item's season cannot reach bindState.
            seasonName = ""
            holder.setText2(R.id.tvVideoName, "")
        }
        PosterLoader.loadPoster(
            bean.posterList,
            PosterLoader.ImageType.ICON,
            holder.findView(R.id.ivVideoPoster) as ImageView,
            context,
            R.drawable.bg_placehoder
        )
        bindState(holder.findView(R.id.tvVideoState) as TextView, bean)
        bindScore(holder.findView(R.id.tvVideoScore) as TextView, bean)
        // The three flags are applied on every bind, so a recycled cell never keeps an earlier
        // item's tags.
        holder.setVisible(R.id.ivVideoTsTag, "1" == bean.contentType)
            .setVisible(
                R.id.ivVideo4kTag,
                "3" == bean.contentType && CommonUtils.instance.isSupport4K()
            )
            .setVisible(
                R.id.ivVideoSubtitleTag,
                1 == bean.moreSubtitle && bean.type == "1"
            )

        // Focus also sets the item view's tag to true or false. Scaling in and out both use the
        // same 1.1 factor.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                currentHolder = holder
                (holder.findView(R.id.tvVideoState) as TextView).isSelected = true
                (holder.findView(R.id.tvVideoName) as TextView).isSelected = true
                holder.itemView.tag = true
                animatorHelper.scaleIn(v, 1.1f)
            } else {
                (holder.findView(R.id.tvVideoState) as TextView).isSelected = false
                (holder.findView(R.id.tvVideoName) as TextView).isSelected = false
                animatorHelper.scaleOut(v, 1.1f)
                holder.itemView.tag = false
            }
        }

        holder.itemView.setOnKeyListener { v, keyCode, event ->

            return@setOnKeyListener itemListener?.onAssetKey(v, keyCode, event, holder) ?: false

        }

        // adapterPosition is read when the click happens, so it reflects any moves made after
        // binding.
        holder.itemView.setOnClickListener { v ->
            itemListener?.onAssetChanged(bean, holder.adapterPosition)
        }
    }

    /**
     * The large style covers the digits before the dot, and the small style covers the first digit
     * after it. For 8.5, dotIndex is 1, so "8" is large and "5" is small. Scores of zero or below
     * hide the view.
     */
    private fun bindScore(textView: TextView, bean: AssetList) {
        if (bean.score > 0) {
            textView.visibility = View.VISIBLE
            val scoreText = bean.score.toString()
            val dotIndex = scoreText.indexOf('.')
            val spannableString = SpannableString(scoreText)
            spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style_movie_rate_large),
                0,
                dotIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style_movie_rate_small),
                dotIndex + 1,
                dotIndex + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else {
            textView.visibility = View.GONE
        }
    }

    private fun bindState(textView: TextView, bean: AssetList) {
        // The color is reset first because only one branch sets it, so a reused view always starts
        // from white.
        textView.setTextColor(Color.WHITE)
        // Types "1" and "3" and single-volume items never show state. Otherwise, with updateCount
        // 8 and volumnCount 12, the text is program_update_to with the season and 8, or
        // detail_temp_set with 8 when there is no season. A finished item shows detail_season_over
        // only when it has a season.
        if ("1" == bean.type || "3" == bean.type || bean.volumnCount == 1) {
            textView.visibility = View.GONE
        } else {
            if (bean.updateCount != bean.volumnCount) {
                textView.visibility = View.VISIBLE
                textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                if (seasonName.isStringNotEmpty()) {
                    textView.text =
                        String.format(
                            context.getString(R.string.program_update_to),
                            seasonName,
                            bean.updateCount
                        )
                } else {
                    textView.text =
                        String.format(context.getString(R.string.detail_temp_set), bean.updateCount)
                }
            } else {
                if (seasonName.isStringNotEmpty()) {
                    textView.visibility = View.VISIBLE
                    textView.text =
                        String.format(context.getString(R.string.detail_season_over), seasonName)
                    textView.setTextColor(context.resources.getColor(R.color.color_ffffff))
                    textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                } else {
                    textView.visibility = View.GONE
                }
            }
        }
    }

}
