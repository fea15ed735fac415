/*
 * A RecyclerView row that shows an uppercased audio title above a horizontal grid of strings
 * filled through SubtitleTextAdapter, and reports grid clicks to the listener with type 2. It also
 * drives a one-time VOD_SUBTITLE guide. While that guide has not been shown, attaching the row
 * registers a scroll listener on the parent list, and focusing the row nudges the list by a few
 * pixels. When the scroll goes idle, showGuideDelayed posts showGuide after 100 ms. showGuide
 * rechecks focus and the guide flags, shows the dialog and marks the guide shown.
 */
package com.module.playsetting.holder

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.playsetting.adapter.SubtitleTextAdapter
import com.module.playsetting.model.AudioItem
import com.module.playsetting.model.ViewTypeProvider
import com.module.view.GuideDialog
import com.open.leanback.widget.HorizontalGridView
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale

class AudioHolder(itemView: View, private val recyclerView: RecyclerView) : BaseHolder(itemView) {
    private val gridView: HorizontalGridView = itemView.findViewById(R.id.mGridView)
    private val titleView: TextView = itemView.findViewById(R.id.mTvTitle)
    private val adapter = SubtitleTextAdapter()
    /**
     * Stays null until setListener is called, so clicks made before that are dropped.
     */
    private var listener: ((position: Int, type: Int) -> Unit)? = null
    /**
     * A single instance is kept so that the detach callback removes the exact object the attach
     * callback added.
     */
    private val scrollListener = ScrollListener(this, itemView)

    init {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = AutoUtils.getPercentHeightSize(72)
        layoutParams.topMargin = AutoUtils.getPercentHeightSize(20)
        gridView.layoutParams = layoutParams
        // With clipping off on the grid and its padding, child items may draw outside the grid's
        // bounds.
        gridView.setClipChildren(false)
        gridView.setClipToPadding(false)
        gridView.setHorizontalSpacing(AutoUtils.getPercentWidthSize(6))
        // Locale.US keeps the uppercasing the same whatever the device locale, for example the
        // Turkish dotted i.
        titleView.text = itemView.context.getString(R.string.vod_menu_audio).uppercase(Locale.US)
        gridView.adapter = adapter
        // Type 2 matches AudioItem.getViewType().
        adapter.setClickListener { position ->
            listener?.invoke(position, 2)
        }
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // This check runs once per attach, so a row attached after the guide was marked
                // shown never listens for scrolls.
                if(!GuideDialog.isShown(GuideDialog.GuideType.VOD_SUBTITLE)){
                    recyclerView.addOnScrollListener(scrollListener)
                }
            }

            // Removing on every detach pairs with the add on attach, so a row recycled and
            // reattached does not register the listener twice.
            override fun onViewDetachedFromWindow(v: View) {
                recyclerView.removeOnScrollListener(scrollListener)
            }
        })
    }

    override fun bind(itemData: ViewTypeProvider) {
        // Throws ClassCastException unless the adapter binds only AudioItem data to this holder.
        val audioItem = itemData as AudioItem
        adapter.replaceAll(audioItem.items)
    }

    override fun setExpanded(expand: Boolean) {
        // GONE, not INVISIBLE, so a collapsed row gives up the grid's height.
        gridView.visibility = if (expand) View.VISIBLE else View.GONE
        updateTextStyle(expand)
    }

    override fun updateTextStyle(isFocused: Boolean) {
        // A fresh wrap_content params object replaces whatever params the title had from its
        // layout.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isFocused) {
            // A small scroll lets the idle scroll callback show the guide
            if(!GuideDialog.isShown(GuideDialog.GuideType.VOD_SUBTITLE)){
                // setExpanded(true) routes here too, so expanding the row also triggers the nudge
                // until the guide is marked shown.
                recyclerView.smoothScrollBy(0, 10)
            }
            // Sizes are applied as raw pixels: 40 scaled units when focused and 32 when not.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(40).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_ffffff))
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32).toFloat())
            titleView.setTextColor(itemView.context.resources.getColor(R.color.color_858d94))
        }
        titleView.layoutParams = layoutParams
    }

    override fun setListener(listener: (position: Int, type: Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Nested rather than inner, so the holder and the view to anchor the guide are passed in
     * explicitly.
     */
    class ScrollListener(private val holder: AudioHolder, private val view: View) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the idle state triggers, so the guide waits until any scroll, nudge or user
            // scroll, has settled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                holder.showGuideDelayed(view)
            }
        }
    }

    /**
     * The showing flag is set by the guide itself once it shows, so a guide that does not show
     * (the row lost the focus) leaves it clear.
     */
    private fun showGuideDelayed(view: View) {
        // Skips posting while any guide dialog is on screen or once this guide type is recorded as
        // shown.
        if (GuideDialog.isShowing() || GuideDialog.isShown(GuideDialog.GuideType.VOD_SUBTITLE)) {
            return
        }

        // The delay means focus and the flags can change before showGuide runs, which is why
        // showGuide checks them again.
        view.postDelayed({
            showGuide(view)
        }, 100)
    }

    fun showGuide(view: View) {
        // hasFocus() is true when the row or one of its children holds focus, so a row that lost
        // focus during the delay shows nothing.
        if (itemView.hasFocus() && !GuideDialog.isShowing() && !GuideDialog.isShown(GuideDialog.GuideType.VOD_SUBTITLE)) {
            val guideDialog = GuideDialog().apply {
                setTargetView(view)
                setDirection(GuideDialog.ArrowDirection.VOD_SUBTITLE)
                setOffset(AutoUtils.getPercentWidthSize(20),
                    AutoUtils.getPercentHeightSize(20)
                )
                setCustomLayoutRes(R.layout.layout_guide_vod_play_subtitle)
                setButtonText(view.context.getString(R.string.dialog_guide_ok))
            }

            // Throws ClassCastException if the view's context is not a FragmentActivity.
            val fragmentManager = (view.context as FragmentActivity).supportFragmentManager
            guideDialog.show(fragmentManager, "GuideDialog")

            // Setting the flag here is what makes the isShown checks on attach, focus and idle
            // skip from now on.
            GuideDialog.setShown(GuideDialog.GuideType.VOD_SUBTITLE, true)
        }
    }
}
