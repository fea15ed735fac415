/*
 * Binds kids' program posters in a leanback grid, treated as rows of four, and opens the details
 * screen when a poster is clicked. Each poster shows a parsed title, an optional 4K tag and an
 * update or season line. convert parses the localized name into a title and a season and stores
 * the season in the shared seasonName field, then builds the update line from it, so those two
 * steps must stay in that order. Focus scales the tile and swaps the title for the update line,
 * and DPAD right at the end of a row jumps to the next row. setPlaySource supplies the column and
 * entrance values that are passed to the details screen.
 */
package com.prinolix.adapter

import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.PosterLoader.ImageType
import com.module.util.VodNameParser
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.ui.activity.VodDetailsActivity

class KidsProgramsAdapter : BaseRecyclerAdapter<AssetList>(R.layout.layout_item_vod_kids_programs) {

    var umengEventCategory: String = ""
    private var playEntrance: String = ""
    private var columnId: Int = 0
    /**
     * Holds the season of the item bound most recently; it is only meaningful inside convert,
     * right after the name is parsed.
     */
    private var seasonName: String = ""
    /**
     * Created on the first focus change.
     */
    private val helper: AnimationHelper by lazy { AnimationHelper() }
    private var leanbackGrid: BaseGridView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast throws ClassCastException if this adapter is attached to any RecyclerView that
        // is not a BaseGridView.
        leanbackGrid = recyclerView as BaseGridView
    }

    override fun convert(holder: CommonViewHolder, data: AssetList) {
        val ivPoster = holder.findView<ImageView>(R.id.mImgPoster)
        val iv4k = holder.findView<ImageView>(R.id.mImg4kTag)
        val tvName = holder.findView<TextView>(R.id.mTextName)
        val tvUpdate = holder.findView<TextView>(R.id.mTextUpdate)

        val rawName = LanguageUtils.pickLocalized(data.name, data.alias)
        if (rawName.isStringNotEmpty()) {
            LogUtil.debug("VodKidsProgramsAdapter", "name:$rawName")
            val seriesSeason = VodNameParser().parseVodName(rawName)
            LogUtil.debug("VodKidsProgramsAdapter", "seriesSeason:$seriesSeason")
            tvName.text = seriesSeason.name
            seasonName = seriesSeason.season
        } else {
            tvName.text = ""
            seasonName = ""
        }

        iv4k.visibility = if (data.contentType == "3" && ProductRegistry.instance.productAdapter.supports4k()) View.VISIBLE else View.GONE

        // Must run after seasonName is set above, because it reads that field.
        updateBindUpdateText(tvUpdate, data)

        PosterLoader.loadPoster(
            context, data.posterList, ImageType.ICON, ivPoster,
            R.mipmap.bg_kids_placehoder, AppUtils.dp2px(context, 15f)
        )

        holder.itemView.setOnClickListener { v -> openDetails(data, v) }
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> onItemFocusChanged(tvName, tvUpdate, data, v, hasFocus) }
        holder.itemView.setOnKeyListener { v, keyCode, event -> onKeyNavigate(holder, v, keyCode, event) }
    }

    private fun openDetails(data: AssetList, v: View) {
        // columnId, playEntrance and umengEventCategory are read when the click happens, not at
        // bind time, so a later setPlaySource call affects tiles that are already bound.
        ActivityLauncher.startActivityWithExtras(context, VodDetailsActivity::class.java) { extras: Intent ->
            extras.putExtra("extra_content_id", data.contentId)
            extras.putExtra("extra_type", data.type)
            extras.putExtra("extra_column_id", columnId)
            extras.putExtra("extra_play_type", "0")
            extras.putExtra("extra_free", false)
            extras.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.eventKey())
            extras.putExtra("extra_umeng_event_category", umengEventCategory)
            // True only when contentType is "1"; the play type, free and restrict values are the
            // same for every item from this grid.
            extras.putExtra("extra_ts", data.contentType == "1")
            extras.putExtra("extra_play_entrance", playEntrance)
            extras.putExtra(VodDetailsActivity.EXTRA_RESTRICT, false)
        }
    }

    private fun onItemFocusChanged(tvName: TextView, tvUpdate: TextView, data: AssetList, v: View, hasFocus: Boolean) {
        v.isSelected = hasFocus
        if (hasFocus) {
            helper.scaleIn(v)
            tvName.visibility = View.VISIBLE
            tvUpdate.visibility = View.GONE
        } else {
            helper.scaleOut(v)
            tvName.visibility = View.GONE
            // Items whose type is not "0" keep the update line hidden, as updateBindUpdateText
            // already hid it; an empty line also stays hidden.
            if (data.type == "0" && tvUpdate.text.isNotEmpty()) {
                tvUpdate.visibility = View.VISIBLE
            }
        }
    }

    // DPAD right on the last item of a row of four moves to the first item of the next row
    private fun onKeyNavigate(holder: CommonViewHolder, v: View, keyCode: Int, event: KeyEvent): Boolean {
        // For example, position 7 with nine items selects position 8 and consumes the key. With
        // eight items, or at position 6, it returns false and the key is left to default handling.
        // Only ACTION_DOWN is handled, so the matching key-up always falls through.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
            holder.adapterPosition % 4 == 3 && holder.adapterPosition + 1 < itemCount) {
            leanbackGrid?.setSelectedPositionSmooth(holder.adapterPosition + 1)
            return true
        }
        return false
    }

    private fun updateBindUpdateText(tvUpdate: TextView, data: AssetList) {
        if (data.type != "0") {
            tvUpdate.visibility = View.GONE
            return
        }

        tvUpdate.visibility = View.VISIBLE
        tvUpdate.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

        // Example: updateCount 12 against volumnCount 20 with no season gives detail_temp_set
        // formatted with 12; with a season it gives program_update_to formatted with the season
        // and 12.
        if (data.updateCount != data.volumnCount) {
            if (seasonName.isStringNotEmpty()) {
                val format = context.getString(R.string.program_update_to)
                tvUpdate.text = String.format(format, seasonName, data.updateCount)
            } else {
                val format = context.getString(R.string.detail_temp_set)
                tvUpdate.text = String.format(format, data.updateCount)
            }
        } else if (seasonName.isStringNotEmpty()) {
            val format = context.getString(R.string.detail_season_over)
            tvUpdate.text = String.format(format, seasonName)
        } else {
            tvUpdate.text = ""
            tvUpdate.visibility = View.GONE
        }
    }

    fun setPlaySource(playEntrance: String, columnId: Int) {
        // The entrance stays empty and the column stays 0 until this is called.
        this.playEntrance = playEntrance
        this.columnId = columnId
    }
}
