/*
 * Binds kids' category tiles. Each tile shows a localized name in an asset font and a poster that
 * switches between the LOGO and ICON images as focus changes. Every focus change is reported to an
 * optional selection callback with the position, the item and the new state, and a touch release
 * calls the optional click callback. While the pending flag set by setFocusPending is on, a tile
 * that loses focus is recorded so requestPendingFocus can move focus back to it. Any tile gaining
 * focus turns the flag off, and the recorded view stays until clearPendingFocus.
 */
package com.prinolix.adapter

import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.utils.device.LanguageUtils
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.PosterLoader
import com.module.util.PosterLoader.ImageType
import com.rentarex.result.ChildColumn
import com.prinolix.R

class KidsCategoryAdapter : BaseRecyclerAdapter<ChildColumn>(R.layout.layout_item_vod_kids_category) {
    private var onItemSelected: ((Int, ChildColumn, Boolean) -> Unit)? = null
    private var onItemClick: ((ChildColumn) -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Turned on by setFocusPending(true) and off when any tile gains focus or it is set false
     * again; while on, a tile that loses focus is recorded and given its own text colour.
     */
    private var focusPending: Boolean = false
    private var focusedView: View? = null

    fun setOnItemSelectedListener(listener: ((Int, ChildColumn, Boolean) -> Unit)?) {
        onItemSelected = listener
    }

    fun setOnItemClickListener(listener: ((ChildColumn) -> Unit)?) {
        onItemClick = listener
    }

    fun setFocusPending(pending: Boolean) {
        focusPending = pending
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun convert(holder: CommonViewHolder, data: ChildColumn) {
        val tvName = holder.findView<TextView>(R.id.tvName)
        tvName.text = LanguageUtils.pickLocalized(data.name, data.alias)
        // The font is loaded from assets again on every bind.
        val typeface: Typeface = Typeface.createFromAsset(context.assets, "amazingkids.otf")
        tvName.typeface = typeface
        val ivIcon = holder.findView<ImageView>(R.id.ivIcon)
        PosterLoader.loadPoster(
            context, data.posterList, ImageType.LOGO, ivIcon,
            diskCacheStrategy = DiskCacheStrategy.DATA, loadMode = 1
        )
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> onItemFocusChanged(holder, data, tvName, ivIcon, v, hasFocus) }
        holder.itemView.setOnTouchListener { v, event -> onItemTouched(data, v, event) }
    }

    fun onItemFocusChanged(holder: CommonViewHolder, data: ChildColumn, tvName: TextView, ivIcon: ImageView, v: View, hasFocus: Boolean) {
        // Called for both gaining and losing focus, before the tile's own appearance changes.
        onItemSelected?.invoke(holder.adapterPosition, data, hasFocus)

        val llCentreItem = holder.findView<LinearLayout>(R.id.llCentreItem)
        llCentreItem.isSelected = hasFocus
        if (hasFocus) {
            // Any focus gain ends the pending window, so a focus loss after this is not recorded
            // unless setFocusPending(true) is called again.
            focusPending = false
            tvName.setTextColor(context.resources.getColor(R.color.color_8d5429))
            PosterLoader.loadPoster(
                context, data.posterList, ImageType.ICON, ivIcon,
                diskCacheStrategy = DiskCacheStrategy.DATA, loadMode = 1
            )
        } else {
            PosterLoader.loadPoster(
                context, data.posterList, ImageType.LOGO, ivIcon,
                diskCacheStrategy = DiskCacheStrategy.DATA, loadMode = 1
            )
            // Remember the item that lost focus so it can be focused again later
            if (focusPending) {
                focusedView = v
                tvName.setTextColor(context.resources.getColor(R.color.color_kids_item_text_f))
            } else {
                tvName.setTextColor(context.resources.getColor(R.color.color_0a6638))
            }
        }
    }

    fun onItemTouched(data: ChildColumn, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val listener = onItemClick
            if (listener != null) {
                listener.invoke(data)
            }
        }
        // Returning true consumes every touch event on the tile, so only the ACTION_UP branch
        // above reacts to touches.
        return true
    }

    fun requestPendingFocus() {
        // Does nothing when no view has been recorded; the recorded view is kept afterwards until
        // clearPendingFocus.
        focusedView?.requestFocus()
    }

    fun hasPendingFocus(): Boolean = focusedView != null

    fun clearPendingFocus() {
        focusedView = null
    }
}
