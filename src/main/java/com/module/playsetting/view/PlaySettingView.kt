/*
 * Shows playback settings as a vertical, focusable list inside a linear layout. A list of
 * ViewTypeProvider items, kept ordered by view type, feeds PlaySettingAdapter, which renders them
 * in a VerticalGridView. The adapter's select callback is routed by view type to a single
 * SettingFunctionListener. A selection listener tracks the focused row so it can expand that row
 * and update its neighbour. Construction reads attributes, builds the grid and adds the ratio and
 * feedback items; callers then insert or remove items by view type and push selections into rows
 * that are currently bound.
 */
package com.module.playsetting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.playsetting.adapter.PlaySettingAdapter
import com.module.playsetting.adapter.SubtitleLanguageAdapter
import com.module.playsetting.holder.BaseHolder
import com.module.playsetting.holder.SelectionHolder
import com.module.playsetting.holder.SubtitleHolder
import com.module.playsetting.model.FeedbackItem
import com.module.playsetting.model.PictureItem
import com.module.playsetting.model.SubTitleList
import com.module.playsetting.model.SubtitleItem
import com.module.playsetting.model.ViewTypeProvider
import com.module.util.WebLinkHelper
import com.module.view.GuideDialog
import com.open.leanback.widget.VerticalGridView
import com.open.leanback.widget.OnChildViewHolderSelectedListener
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class PlaySettingView (context: Context, attributeSet: AttributeSet?) : AutoLinearLayout(context, attributeSet) {
    /**
     * Which method gets called depends on the view type passed to the adapter's select listener in
     * setupGridView. The position argument is whatever the adapter reports.
     */
    interface SettingFunctionListener{
        fun onRatioChanged(position: Int)
        fun onSubtitleChanged(position: Int)
        fun onAudioChanged(position: Int)
        fun onSharpnessChanged(position: Int)
        fun onPlayerChanged(position: Int)
        fun onFeedbackClicked(position: Int)
    }

    private var settingListener: SettingFunctionListener? = null
    /**
     * Holds the last selected adapter position, so the selection listener can tell whether focus
     * moved down or up.
     */
    private var selectedPosition = 0;

    val viewCache = mutableMapOf<Int, View>()

    private var pageType = 1

    /**
     * The adapter is built from this list. Each change made here is followed by the matching
     * adapter notify call so the rows stay in step.
     */
    internal val items = ArrayList<ViewTypeProvider>()

    private val gridView: VerticalGridView by lazy { VerticalGridView(context) }

    private val adapter: PlaySettingAdapter by lazy { PlaySettingAdapter(items) }


    private var enabled = true
    private val ratioItem = SubtitleItem()
    private val pictureItem = PictureItem()
    private val feedbackItem = FeedbackItem()
    /**
     * Kotlin runs initializers in declaration order. ratioItem, pictureItem and feedbackItem are
     * declared above this block, so they are already set when setupItems uses them.
     */
    init {
        initAttributes(context, attributeSet)
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PlaySettingView, defStyleAttr, 0)
        // psv_enabled defaults to true when unset. The TypedArray must not be read after
        // recycle().
        enabled = typedArray.getBoolean(R.styleable.PlaySettingView_psv_enabled, true)
        typedArray.recycle()

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        setupGridView()
        setupItems()
    }


    private fun setupGridView() {
        // addView throws if the child already has a parent. The lazy gridView is always the same
        // instance, so it is detached first.
        if (gridView.parent != null) {
            (gridView.parent as ViewGroup).removeView(gridView)
        }

        gridView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        gridView.clipChildren = false
        gridView.clipToPadding = false
        // Spacing and padding are scaled through AutoUtils from percent-width units: 25 between
        // rows, 80 on the left and 60 at the bottom.
        gridView.setVerticalSpacing(AutoUtils.getPercentWidthSize(25))
        gridView.setPadding(AutoUtils.getPercentWidthSize(80), 0, 0, AutoUtils.getPercentWidthSize(60))
        // This must come before the adapter is attached, because
        // RecyclerView.Adapter.setHasStableIds throws once the adapter has observers.
        adapter.setHasStableIds(true)
        gridView.adapter = adapter
        addView(gridView)
        WebLinkHelper.setupTouchListConfig(gridView,true,false,null)
        // Update the selected holder and its neighbour in the direction the focus came from
        gridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            // Example: moving down from 1 to 2 expands row 2 and collapses row 1. Moving up from 2
            // to 1 expands row 1 and calls updateTextStyle(false) on row 2. A neighbour that is
            // not bound gives null and is skipped.
            override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                if(child is BaseHolder){
                    child.setExpanded(true)
                    if (position > selectedPosition && position - 1 >= 0) {
                        val prevHolder = gridView.findViewHolderForAdapterPosition(position - 1)
                        if (prevHolder is BaseHolder) {
                            prevHolder.setExpanded(false)
                        }
                    }
                    if (position < selectedPosition) {
                        val itemCount = adapter.itemCount
                        if (position + 1 < itemCount) {
                            val prevHolder = gridView.findViewHolderForAdapterPosition(position + 1)
                            if (prevHolder is BaseHolder) {
                                prevHolder.updateTextStyle(false)
                            }
                        }
                    }
                    selectedPosition = position
                }

            }
        })
        // View types outside 0 to 5 are ignored, and nothing happens while no listener is set.
        adapter.setSelectListener { position, viewType ->
            when (viewType) {
                0 -> settingListener?.onRatioChanged(position)
                1 -> settingListener?.onSubtitleChanged(position)
                2 -> settingListener?.onAudioChanged(position)
                3 -> settingListener?.onSharpnessChanged(position)
                4 -> settingListener?.onPlayerChanged(position)
                5 -> settingListener?.onFeedbackClicked(position)
            }
        }
    }

    private fun setupItems() {
        // The ratio row takes its options from a string array. The feedback row has a single
        // entry.
        val ratioArray = context.resources.getStringArray(R.array.play_setting_play_ratio)
        ratioItem.items = ratioArray.toCollection(ArrayList())
        feedbackItem.items = arrayListOf(
            context.getString(R.string.vod_menu_feedback))
        items.add(ratioItem)
        items.add(feedbackItem)
        adapter.notifyDataSetChanged()
    }

    fun setPageType(type: Int) {
        pageType = type
        adapter.setDisplayType(type)
    }


    // Items are kept ordered by view type; an item of the same type is replaced
    fun insertItem(item: ViewTypeProvider, viewType: Int) {
        var position = items.size
        run breaking@ {
            items.forEachIndexed { index, bean ->
                if (item.viewType <= bean.viewType) {
                    position = index
                    return@breaking
                }
            }
        }
        if (position == items.size || items[position].viewType != viewType) {
            items.add(position, item)
            adapter.notifyItemInserted(position)
        } else {
            items.removeAt(position)
            items.add(position, item)
            adapter.notifyItemChanged(position)
        }

    }


    /**
     * Only the first item with a matching type is removed. If no item matches, the list and the
     * adapter are left untouched.
     */
    fun removeItem(viewType: Int) {
        var position = -1
        run breaking@ {
            items.forEachIndexed { index, bean ->
                if (viewType == bean.viewType) {
                    position = index
                    return@breaking
                }
            }
        }
        if (position != -1) {
            items.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }


    /**
     * Acts only when the row at position 0 is bound and is a SelectionHolder; otherwise the call
     * does nothing.
     */
    fun setPlaySelection(position: Int) {
        val firstItem = gridView.findViewHolderForAdapterPosition(0)
        if (firstItem is SelectionHolder) {
            firstItem.selectItem(position)
        }
    }

    /**
     * When a SubTitleList item has no bound row, the position goes to
     * SubtitleLanguageAdapter.setPosition instead. Every bound SubtitleHolder gets selectItem
     * directly.
     */
    fun setSubtitleSelection(position: Int) {
        items.forEachIndexed { realPosition, bean ->
            val childView = gridView.findViewHolderForAdapterPosition(realPosition)
            if (bean is SubTitleList && childView == null) {
                SubtitleLanguageAdapter.setPosition(position)
            } else if (childView is SubtitleHolder) {
                childView.selectItem(position)
            }
        }
    }

    /**
     * Like setPlaySelection, this only affects a bound SelectionHolder at position 0.
     */
    fun refreshFirstHolder() {
        val firstItem = gridView.findViewHolderForAdapterPosition(0)
        if (firstItem is SelectionHolder) {
            firstItem.clearSelection()
        }
    }

    /**
     * Does nothing while the play-setting guide dialog is showing.
     */
    fun selectDefault() {
        if (GuideDialog.isShowing(GuideDialog.GuideType.PLAY_SETTING)) {
            return
        }
        var selectPosition = -1
        // The loop overwrites selectPosition each time, so the last item of type 2 wins. Example:
        // types [0, 2, 5] select position 1. With no type 2 item, the selection stays as it is.
        items.forEachIndexed { position, bean ->
            if (bean.viewType == 2) {
                selectPosition = position
            }
        }
        if (selectPosition != -1) {
            gridView.setSelectedPosition(selectPosition)
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setSettingFunctionListener(listener: SettingFunctionListener) {
        settingListener = listener
    }
}
