/*
 * Binds each AssetList item in a VOD grid to a poster cell and opens VodDetailsActivity when the
 * cell is clicked. For each bind, convert parses the show name into a name and a season and stores
 * the season in seasonName. It then calls bindUpdateState, which reads seasonName, so the parse
 * must run first. The click extras read setPlayEntrance's fields and the public free, restrict and
 * eventCategory properties. DPAD right and down either move the selection or shake the cell, using
 * spanCount and the attached grid.
 */
package com.prinolix.adapter

import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.CommonUtils
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.module.util.EventTracker
import com.module.util.VodNameParser
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.ui.activity.VodDetailsActivity

class VodProgramsAdapter : BaseRecyclerAdapter<AssetList>(R.layout.layout_item_vod_programs) {

    /**
     * Only setPlayEntrance changes these two fields, and every detail-page intent carries both.
     */
    private var playEntrance = ""
    private var columnId = 0
    var free: Boolean = false
    var restrict: Boolean = false
    /**
     * Holds the season of the item being bound: convert writes it and bindUpdateState reads it
     * during the same bind.
     */
    private var seasonName = ""
    var eventCategory: String = ""
    private var recyclerView: BaseGridView? = null
    /**
     * Used only by the DPAD_DOWN rule, and a value of zero or less turns that edge check off.
     */
    var spanCount: Int = 0

    private val animatorHelper: AnimationHelper by lazy { AnimationHelper() }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast requires a BaseGridView host, since any other RecyclerView throws
        // ClassCastException here. The stored grid is needed for setSelectedPositionSmooth.
        this.recyclerView = recyclerView as BaseGridView
    }

    override fun convert(holder: CommonViewHolder, bean: AssetList) {

        val mTextName = holder.findView(R.id.mTextName) as TextView
        val mImgPoster = holder.findView(R.id.mImgPoster) as ImageView
        val mTextUpdate = holder.findView(R.id.mTextUpdate) as TextView
        val mTextScore = holder.findView(R.id.mTextScore) as TextView
        val mImgTsTag = holder.findView(R.id.mImgTsTag) as ImageView
        val mImg4kTag = holder.findView(R.id.mImg4kTag) as ImageView
        val mImgSubtitleTag = holder.findView(R.id.mImgSubtitleTag) as ImageView

        // Cleared first so that, when this item has no name, an earlier item's season cannot reach
        // bindUpdateState.
        seasonName = ""
        if (bean.mShowName.isStringNotEmpty()) {
            LogUtil.debug("VodProgramsAdapter", "name:${bean.mShowName}")
            val seriesSeason = VodNameParser().parseVodName(bean.mShowName!!)
            LogUtil.debug("VodProgramsAdapter", "seriesSeason:$seriesSeason")
            mTextName.text = seriesSeason.name.apply {
                seasonName = seriesSeason.season
            }
        } else {
            mTextName.text = ""
        }

        PosterLoader.loadImageWithDrawable(
            bean.mIconPosterUrl,
            mImgPoster,
            context,
            DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        )

        // Each tag gets VISIBLE or GONE on every bind, so a recycled holder drops its earlier
        // item's tags. The 4K tag also needs device support.
        mImgTsTag.visibility = if ("1" == bean.contentType) View.VISIBLE else View.GONE
        mImg4kTag.visibility =
            if ("3" == bean.contentType && CommonUtils.instance.isSupport4K()) View.VISIBLE else View.GONE
        mImgSubtitleTag.visibility =
            if (1 == bean.moreSubtitle && bean.type == "1") View.VISIBLE else View.GONE

        bindUpdateState(mTextUpdate, bean)
        bindScore(mTextScore, bean)

        // The bean and adapter fields are read when the click happens. extra_ts repeats the TS tag
        // test on contentType "1".
        holder.itemView.setOnClickListener { v->

            ActivityLauncher.startActivityWithExtras(
                context, VodDetailsActivity::class.java,
                addExtra = { intent ->
                    intent.putExtra("extra_content_id", bean.contentId)
                    intent.putExtra("extra_type", bean.type)
                    intent.putExtra("extra_column_id", columnId)
                    intent.putExtra("extra_play_type", "0")
                    intent.putExtra("extra_free", free)
                    intent.putExtra(
                        "extra_umeng_event_key",
                        EventTracker.VodChannelCodes.eventKey()
                    )
                    intent.putExtra("extra_umeng_event_category", eventCategory)
                    intent.putExtra("extra_ts", bean.contentType == "1")
                    intent.putExtra("extra_play_entrance", playEntrance)
                    intent.putExtra("extra_restrict", restrict)
                }
            )
        }

        holder.itemView.setOnFocusChangeListener { v, hasFocus->
            v.isSelected = hasFocus
            if (hasFocus) {
                animatorHelper.scaleIn(v, 1.05f)
            } else {
                animatorHelper.scaleOut(v, 1.05f)
            }
        }

        // Returning true consumes the key, and false leaves focus movement to the grid. Only
        // ACTION_DOWN is checked, so key-up events always pass through.
        holder.itemView.setOnKeyListener { v, keyCode, event->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return@setOnKeyListener if (holder.adapterPosition + 1 == itemCount) {
                    animatorHelper.shakeHorizontal(v).start()
                    true
                } else if (holder.adapterPosition % 6 == 5 && holder.adapterPosition + 1 < itemCount) {
                    recyclerView?.setSelectedPositionSmooth(holder.adapterPosition + 1)
                    true
                } else {
                    false
                }
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // The last item shakes on down before any spanCount test.
                return@setOnKeyListener if (holder.adapterPosition + 1 == itemCount) {
                    animatorHelper.shakeVertical(v).start()
                    true
                } else if (spanCount <= 0) {
                    false
                } else if (holder.adapterPosition < spanCount - (if (spanCount % 6 == 0) 6 else spanCount % 6)) {
                    false
                } else {
                    AnimationHelper().shakeVertical(v).start()
                    true
                }
            } else {
                return@setOnKeyListener false
            }
        }
    }

    /**
     * Clicks read these fields when they happen, so cells that are already bound pick up the new
     * values.
     */
    fun setPlayEntrance(playEntrance: String, columnId: Int) {
        this.playEntrance = playEntrance
        this.columnId = columnId
    }

    /**
     * A score strictly between 0 and 10 shows mScoreStr, and exactly 10.0 shows "10.0". Zero,
     * negative scores and scores above 10 hide the view.
     */
    private fun bindScore(textView: TextView, assetList: AssetList) {
        if (assetList.score > 0 && assetList.score < 10) {
            textView.visibility = View.VISIBLE
            textView.text = assetList.mScoreStr
        } else if (assetList.score == 10.0f) {
            textView.visibility = View.VISIBLE
            textView.text = assetList.score.toString()
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Only type "0" items show this text. With updateCount 8 and volumnCount 12, it shows
     * program_update_to with the season and 8, or detail_temp_set with 8 when there is no season.
     * When the counts match, it shows detail_season_over if there is a season and hides the view
     * otherwise.
     */
    private fun bindUpdateState(textView: TextView, assetList: AssetList) {
        LogUtil.debug("VodProgramsAdapter", "bean:$assetList")
        if (assetList.type == "0") {
            textView.visibility = View.VISIBLE
            textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            if (assetList.updateCount != assetList.volumnCount) {
                if (seasonName.isStringNotEmpty()) {
                    textView.text = String.format(context.getString(R.string.program_update_to),seasonName,assetList.updateCount)
                } else {
                    textView.text = String.format(context.getString(R.string.detail_temp_set), assetList.updateCount)
                }
            } else {
                if (seasonName.isStringNotEmpty()) {
                    textView.text = String.format(context.getString(R.string.detail_season_over), seasonName)
                } else {
                    textView.visibility = View.GONE
                }
            }
        } else {
            textView.visibility = View.GONE
        }
    }

}
