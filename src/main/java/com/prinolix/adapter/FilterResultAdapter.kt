/*
 * Binds filter-result assets into poster cards in a six-column grid, and opens the detail screen
 * on click. Each card shows the series name split from its season, a poster, tag icons, the update
 * status and the score. convert stores the parsed season in the shared seasonText field before it
 * calls bindUpdateStatus, which reads it, so that order matters. The click extras read columnId,
 * playEntrance and the flag fields when the click happens, so values set through setPlayInfo apply
 * to later clicks too. A key listener moves focus across row edges and shakes a card that has
 * nowhere to go.
 */
package com.prinolix.adapter

import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.module.adapter.CommonViewHolder
import com.module.adapter.NoAutoLayoutRecyclerAdapter
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.VodNameParser
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.ui.activity.VodDetailsActivity

/**
 * filter result adapter
 */
class FilterResultAdapter: NoAutoLayoutRecyclerAdapter<AssetList>(R.layout.layout_item_filter) {
    private var columnId = 0
    private var playEntrance = ""
    var umengEventCategory = ""
        private set
    var isFree = false
        private set
    var isRestrict = false
        private set
    /**
     * Used only by the D-pad down handling; while it is 0 the down key is left to the grid.
     */
    var totalCount = 0
    private var seasonText = ""
    private var recyclerView: BaseGridView? = null
    private val helper: AnimationHelper by lazy { AnimationHelper()}

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Throws ClassCastException if attached to a RecyclerView that is not a BaseGridView. The key
        // handling below relies on its setSelectedPositionSmooth.
        this.recyclerView = recyclerView as BaseGridView
    }

    override fun convert(holder: CommonViewHolder, bean: AssetList) {
        val textName: TextView = holder.getView(R.id.mTextName) as TextView
        val imgPoster: ImageView = holder.getView(R.id.mImgPoster) as ImageView
        val textUpdate: TextView = holder.getView(R.id.mTextUpdate) as TextView
        val textScore: TextView = holder.getView(R.id.mTextScore) as TextView
        val imgTsTag: ImageView = holder.getView(R.id.mImgTsTag) as ImageView
        val img4kTag: ImageView = holder.getView(R.id.mImg4kTag) as ImageView
        val imgSubtitleTag: ImageView = holder.getView(R.id.mImgSubtitleTag) as ImageView
        
        // 使用语言工具类获取正确的显示名称
        val displayName = LanguageUtils.pickLocalized(bean.name, bean.alias)
        // Reset on every bind so that, when this item has no name, the season from the previously
        // bound item does not leak into bindUpdateStatus.
        seasonText = ""
        if (isStringNotEmpty(displayName)) {
            LogUtil.debug("FilterAdapter", "name:$displayName")
            val seriesSeason = VodNameParser().parseVodName(displayName)
            LogUtil.debug("VodProgramsAdapter", "seriesSeason:$seriesSeason");
            textName.text = seriesSeason.seriesName
            seasonText = seriesSeason.season
        } else {
            textName.text = ""
        }
        PosterLoader.loadPoster(bean.posterList, PosterLoader.ImageType.ICON, imgPoster, mContext, R.drawable.bg_placehoder)
        // The tag icons depend only on the raw field values: contentType "1" shows the first tag,
        // contentType "3" shows the 4K tag only if the product supports 4K, and moreSubtitle 1
        // together with type "1" shows the subtitle tag.
        imgTsTag.visibility = if (bean.contentType == "1") View.VISIBLE else View.GONE
        img4kTag.visibility = if (bean.contentType == "3" && ProductRegistry.getInstance().supports4k()) View.VISIBLE else View.GONE
        imgSubtitleTag.visibility =
            if (bean.moreSubtitle == 1 && "1" == bean.type) View.VISIBLE else View.GONE
        bindUpdateStatus(textUpdate, bean)
        bindScore(textScore, bean)
        holder.itemView.setOnClickListener {
            ActivityLauncher.startActivityWithExtras(mContext, VodDetailsActivity::class.java) {
                it.putExtra("extra_content_id", bean.contentId)
                it.putExtra("extra_type", bean.type)
                it.putExtra("extra_column_id", columnId)
                it.putExtra("extra_play_type", "0")
                it.putExtra("extra_free", isFree)
                it.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.filterCode())
                it.putExtra("extra_umeng_event_category", umengEventCategory)
                it.putExtra("extra_ts", bean.contentType == "1")
                it.putExtra("extra_play_entrance", playEntrance);
                it.putExtra("extra_restrict", isRestrict)
            }
        }
        holder.itemView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            view.isSelected = hasFocus
            if (hasFocus) {
                helper.scaleIn(view, 1.1f)
            } else {
                helper.scaleOut(view, 1.1f)
            }
        }
        // With COLUMN = 6, each row holds positions 6k to 6k+5, and this listener takes over moves
        // across row edges that the grid would otherwise stop at.
        holder.itemView.setOnKeyListener { v: View, keyCode: Int, event1: KeyEvent ->
            val COLUMN = 6
            if (event1.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // On left in the first column of any row but the first, focus goes to the end of
                // the row above; for example 12 moves to 11.
                if (holder.adapterPosition != 0 && holder.adapterPosition % COLUMN == 0) {
                    recyclerView?.setSelectedPositionSmooth(holder.adapterPosition - 1)
                    return@setOnKeyListener true
                }
            } else if (event1.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // On right, the last item shakes instead of moving. A card in the last column
                // moves to the start of the next row, for example 5 to 6, when that item exists.
                if (holder.adapterPosition + 1 == itemCount) {
                    helper.shakeHorizontal(v).start()
                    return@setOnKeyListener true
                } else if (holder.adapterPosition % COLUMN == COLUMN - 1 && holder.adapterPosition + 1 < itemCount) {
                    recyclerView?.setSelectedPositionSmooth(holder.adapterPosition + 1)
                    return@setOnKeyListener true
                }
            } else if (event1.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && totalCount > 0) {
                // This finds where the last row starts. With 14 items the remainder is 2, so the
                // threshold is 12, and down shakes positions 12 and 13. With 12 items the
                // remainder is 0, so a full row of 6 is taken and positions 6 to 11 shake.
                // Positions below the threshold return false so the grid moves focus down itself.
                val count = totalCount
                if (holder.adapterPosition < count - (if (count % COLUMN != 0) count % COLUMN else COLUMN)) {
                    return@setOnKeyListener false
                }
                AnimationHelper().shakeVertical(v).start()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Stores the values that are sent as extras when a card is clicked.
     */
    fun setPlayInfo(playEntrance: String, columnId: Int) {
        this.playEntrance= playEntrance
        this.columnId = columnId
    }

    //Score
    private fun bindScore(view: TextView, bean: AssetList) {
        // Scores strictly between 0 and 10 go into the program_score template as an integer digit
        // and a first decimal digit. For example 7.85 gives 7 and (78.5).toInt() % 10 = 8. Exactly
        // 10 is shown as its plain float text "10.0". Anything else, including 0 and negative
        // scores, hides the view.
        if (bean.score > 0 && bean.score < 10) {
            view.visibility = View.VISIBLE
            val html_text = mContext.getString(R.string.program_score)
            val score = String.format(
                html_text, bean.score.toInt() % 10,
                (bean.score * 10).toInt() % 10
            )
            view.text = Html.fromHtml(score)
        } else {
            if (bean.score == 10f) {
                view.visibility = View.VISIBLE
                view.text = bean.score.toString()
            } else {
                view.visibility = View.GONE
            }
        }
    }

    //更新状态
    private fun bindUpdateStatus(view: TextView, bean: AssetList) {
        LogUtil.debug("FilterAdapter", "bean:$bean")
        // Only type "0" shows a status. If updateCount differs from volumnCount, the view shows
        // the update-to text with the season, or the episode-count text when there is no season.
        // If the two are equal, it shows the season-over text when a season exists and hides the
        // view when it does not.
        if (bean.type == "0") {
            view.visibility = View.VISIBLE
            view.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            if (bean.updateCount != bean.volumnCount) {
                if (isStringNotEmpty(seasonText)) {
                    val format = mContext.getString(R.string.program_update_to)
                    val text_season = String.format(format, seasonText, bean.updateCount)
                    view.text = text_season
                } else {
                    val html_text = mContext.getString(R.string.detail_temp_set)
                    val updeteStr = String.format(html_text, bean.updateCount)
                    view.text = updeteStr
                }
            } else {
                if (isStringNotEmpty(seasonText)) {
                    val html_text = mContext.getString(R.string.detail_season_over)
                    val textSeason = String.format(html_text, seasonText)
                    view.text = textSeason
                } else {
                    view.visibility = View.GONE
                }
            }
        } else {
            view.visibility = View.GONE
        }
    }
}
