/*
 * Binds an actor's works (PersonWorksInfo) into poster cards on a grid that is driven by the
 * D-pad. convert parses the localized name into a title and a season label and keeps the label in
 * a field, and bindUpdateText then reads that field, so the name step must run first in each bind.
 * Tags, score and episode caption are switched on or off per item. Every card gets click, focus
 * and key listeners. Right-key wrapping and up-focus use spanCount, the BaseGridView captured on
 * attach, and a host context that is an ActorDetailsActivity.
 */
package com.prinolix.adapter

import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.PersonWorksInfo
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.ui.activity.ActorDetailsActivity
import com.prinolix.ui.activity.VodDetailsActivity
import java.text.SimpleDateFormat
import java.util.Locale

class ActorWorksAdapter
    : BaseRecyclerAdapter<PersonWorksInfo>(R.layout.layout_item_actor_works) {
    private val focusAnimator = AnimationHelper()
    var columnId: Int = 0
        private set
    var restricted: Boolean = false
        private set
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    // Column count used for right-edge wrapping and first-row detection; it has to equal the
    // grid's real column count or the key and up-focus handling target the wrong cards.
    var spanCount = 5
    // Written by convert for the item being bound and read by bindUpdateText in the same call, so
    // it only holds the current item's label.
    private var seasonLabel: String = ""
    
    private var recyclerView: BaseGridView? = null
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast throws ClassCastException if the adapter is attached to a RecyclerView that is
        // not a BaseGridView; the reference is needed for setSelectedPositionSmooth.
        this.recyclerView = recyclerView as BaseGridView
    }
    
    private var focusListener: ((View, Boolean) -> Unit)? = null
    
    fun setFocusListener(listener: (View, Boolean) -> Unit) {
        this.focusListener = listener
    }

    override fun convert(holder: CommonViewHolder, bean: PersonWorksInfo) {
        val mTextName: TextView = holder.findView(R.id.mTextName)
        val mImgPoster: ImageView = holder.findView(R.id.mImgPoster)
        val mTextUpdate: TextView = holder.findView(R.id.mTextUpdate)

        val mTextScore: TextView = holder.findView(R.id.mTextScore)
        val mImgNewTag: ImageView = holder.findView(R.id.mImgNewTag)
        val mImgTsTag: ImageView = holder.findView(R.id.mImgTsTag)
        val mImg4kTag: ImageView = holder.findView(R.id.mImg4kTag)
        val mImgSubtitleTag: ImageView = holder.findView(R.id.mImgSubtitleTag)

        val localizedName = LanguageUtils.pickLocalized(bean.name, bean.alias)

        if (isStringNotEmpty(localizedName)) {
            LogUtil.debug("ActorWorksAdapter", "name:$localizedName")
            
            // Split the display title from its season label
            val parser = VodNameParser()
            val seriesSeason = parser.parseVodName(localizedName)
            
            LogUtil.debug("ActorWorksAdapter", "seriesSeason:${seriesSeason}")

            val (cleanTitle, extractedSeason) = seriesSeason
            // Stored before bindUpdateText runs, which uses it to choose the season-based caption.
            seasonLabel = extractedSeason

            mTextName.text = cleanTitle
        } else {
            // Cleared so a recycled card does not show the previous item's season in its caption.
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

        // Each tag's visibility is set on both branches because views are recycled; the 4k tag
        // also needs product 4k support.
        mImgTsTag.visibility = if (bean.contentType == "1") View.VISIBLE else View.GONE
        mImg4kTag.visibility = if (bean.contentType == "3" && ProductRegistry.instance.productAdapter.is4kSupported()) View.VISIBLE else View.GONE
        mImgSubtitleTag.visibility = if (bean.moreSubtitle == 1 && bean.type == "1") View.VISIBLE else View.GONE

        bindUpdateText(mTextUpdate, bean)

        bindScore(mTextScore, bean)

        // Opens the details screen for this item; extra_ts repeats the contentType "1" check that
        // shows the Ts tag.
        holder.itemView.setOnClickListener {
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
        }

        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            view.isSelected = hasFocus
            if (hasFocus) {
                focusAnimator.scaleIn(view)
            } else {
                focusAnimator.scaleOut(view)
            }
            focusListener?.invoke(view, hasFocus)
        }
        // On the last column, move right to the first item of the next row
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Example with spanCount 5: position 4 is the last column (4 % 5 == 4), so if
                    // item 5 exists, focus moves to position 5 and the key is consumed; otherwise
                    // returning false lets the default handling run.
                    if (holder.adapterPosition % spanCount == spanCount - 1 && holder.adapterPosition + 1 < itemCount) {
                        recyclerView?.setSelectedPositionSmooth(holder.adapterPosition + 1)
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // First-row cards point up at the movie or series button according to the activity's works
        // type, and the cast requires an ActorDetailsActivity context. Other rows reset to NO_ID
        // so a recycled card drops any first-row target; a first-row card with another type code
        // keeps its previous id.
        if (holder.adapterPosition < spanCount) {
            val typeString = (context as ActorDetailsActivity).getWorksTypeCode()
            if (typeString == "1") {
                holder.itemView.nextFocusUpId = R.id.mButtonMovie
            } else if (typeString == "0") {
                holder.itemView.nextFocusUpId = R.id.mButtonSeries
            }
        } else {
            holder.itemView.nextFocusUpId = View.NO_ID
        }

    }


    // Scores strictly between 0 and 10 are shown through the HTML score string, exactly 10 as
    // plain text ("10.0"), and anything else hides the view.
    private fun bindScore(textView: TextView, bean: PersonWorksInfo) {
        if (bean.score > 0 && bean.score < 10) {
            textView.visibility = View.VISIBLE

            // Passes the integer part and the first decimal digit: 8.5 gives 8 % 10 = 8 and 85 %
            // 10 = 5.
            val text = context.getString(R.string.program_score).format((bean.score.toInt() % 10), ((bean.score * 10).toInt() % 10))
            textView.text = Html.fromHtml(text)
        } else if (bean.score == 10f) {
            textView.visibility = View.VISIBLE
            textView.text = bean.score.toString()
        } else {
            textView.visibility = View.GONE
        }
    }

    // Only type "0" items get a caption. An unfinished count shows the season update text or the
    // generic count text, and a finished one shows the season-over text only if a season label was
    // parsed.
    private fun bindUpdateText(textView: TextView, bean: PersonWorksInfo) {
        if (bean.type == "0") {
            textView.visibility = View.VISIBLE
            textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            // For example, updateCount 8 and volumnCount 12 with label "S2" formats
            // program_update_to with ("S2", 8); with no label, detail_temp_set is formatted with
            // 8.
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
