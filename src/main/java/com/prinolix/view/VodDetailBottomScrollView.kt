/*
 * A scrolling bottom panel for a video detail screen that inflates its layout off the main thread.
 * Until that inflation finishes, every bind, episode selection and focusability setting is only
 * stored in fields, and the inflate callback replays them. bindAsset decides whether the season
 * chooser and the episode list appear, sorts seasons and wires episode clicks back to the caller,
 * while bindRelated fills the related grid or shows an empty tip. Key listeners, together with
 * moveFocusUp and moveFocusDown, route D-pad focus among the related grid, the episode list and
 * the season chooser.
 */
package com.prinolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.widget.NestedScrollView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.core.layout.alignBelow
import com.module.util.setupTouchListConfig
import com.module.view.SeasonSelectPopup
import com.module.view.VodSelectionView
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.AssetData
import com.rentarex.result.AssetList
import com.rentarex.result.SimpleProgramList
import com.prinolix.R
import com.prinolix.adapter.VodSimilarAdapter
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.layout_vod_detail_bottom_panel.view.*
import java.util.ArrayList
import java.util.Collections

class VodDetailBottomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Null means setChildFocusable was never called, so the inflate callback leaves the children's
     * focusability as the layout defines it.
     */
    private var childFocusable: Boolean? = null

    /**
     * False until the layout is attached and its listeners are set up; every public method that
     * touches views checks this and, when false, only stores its arguments.
     */
    private var ready = false

    // 数据缓存——ready 之前调用 bindAsset/bindRelated 时保存到这里，回调里消费
    private var assetData: AssetData? = null
    /**
     * These fields hold the last bindAsset arguments so the inflate callback can call bindAsset
     * again with them.
     */
    private var contentType: String = ""
    private var contentId: String = ""
    private var itemClickListener: ((Int, Boolean) -> Unit)? = null
    /**
     * Kept even while the layout is not ready, so a later bindAsset highlights the right episode.
     */
    var playIndex: Int = 0
        private set
    private var relatedList: List<AssetList>? = null
    private var relatedIndex: Int = 0
    private var relatedShowName: Boolean = false
    /**
     * A separate flag is needed because a null list is a valid bind: the replay must still run to
     * show the no-related tip.
     */
    private var relatedLoaded = false

    private var relatedAdapter: VodSimilarAdapter? = null

    /**
     * Index into the sorted season list whose contentId matches the current content; it stays -1
     * until a match is found and is passed to the season popup.
     */
    private var seasonIndex: Int = -1

    init {
        // In the layout editor the layout is inflated synchronously so the preview shows it.
        if (isInEditMode) {
            LayoutInflater.from(context)
                .inflate(R.layout.layout_vod_detail_bottom_panel, this, true)
            ready = true
            setupListeners()
        } else {
            // AsyncLayoutInflater does not attach the inflated view, hence the explicit addView in
            // the callback.
            AsyncLayoutInflater(context).inflate(R.layout.layout_vod_detail_bottom_panel, this) { view, _, _ ->
                addView(view)
                setupListeners()
                // Set after setupListeners and before the replays, so the replayed bindAsset,
                // bindRelated and setChildFocusable calls pass their ready checks.
                ready = true
                // 布局就绪后消费所有缓存数据
                assetData?.let { bindAsset(it, contentType, contentId, itemClickListener) }
                if (relatedLoaded) bindRelated(relatedList, relatedIndex, relatedShowName)
                childFocusable?.let { setChildFocusable(it) }
            }
        }
    }

    // ========== 布局就绪后：设置所有固定监听器 ==========

    private fun setupListeners() {
        // Created here because mGridRelated only exists once the layout has been inflated.
        relatedAdapter = VodSimilarAdapter()
        mGridRelated.adapter = relatedAdapter

        mGridRelated.setupTouchListConfig(false, true)

        // 相关推荐滚动时刷新图片加载
        mGridRelated.setOnScrollChangeListener(object : BaseGridView.OnScrollChangeListener() {
            override fun onScrollStopped() {
                if (AdUtils.isContextUnavailable(context)) return
                Glide.with(context).resumeRequests()
            }

            override fun onScrolled() {}

            // Image requests pause while the grid scrolls and resume when it stops, to reduce
            // loading work during scrolling.
            override fun onScrollStarted() {
                if (AdUtils.isContextUnavailable(context)) return
                Glide.with(context).pauseRequests()
            }
        })

        // 1. 相关推荐上方向键 → 回到顶部
        mGridRelated.setOnKeyInterceptListener { event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Only when the panel has been scrolled down; at the top the key is not consumed
                // and default focus search runs. The episode list takes priority, then the season
                // row, then the chooser.
                if (scrollY > 0) {
                    scrollTo(0, 0)
                    if (mSelectionView.visibility == View.VISIBLE) {
                        mSelectionView.requestFocus(FOCUS_UP)
                    } else if (flChoose.visibility == View.VISIBLE) {
                        if (llSeanson.visibility == View.VISIBLE) llSeanson.requestFocus()
                        else flChoose.requestFocus(FOCUS_UP)
                    }
                    return@setOnKeyInterceptListener true
                }
            }
            false
        }

        // 2. 剧集下方向键 → 跳到选集列表
        llSeanson.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from the season row goes straight to the current episode item; otherwise
                // the key falls through.
                if (mSelectionView.visibility == View.VISIBLE) {
                    mSelectionView.requestEpisodeFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }

        // 3. 季选择点击
        llSeanson.setOnClickListener { showSeasonPopup() }

        // 4. 选集边缘 → 回跳到季选择
        mSelectionView.setFocusListener(object : VodSelectionView.EdgeKeyListener {
            // Returning true tells the selection view the edge key was consumed by moving focus up
            // to the chooser.
            override fun onEdgeKey(): Boolean {
                if (llSeanson != null && llSeanson.visibility == View.VISIBLE) {
                    flChoose.requestFocus()
                    return true
                }
                return false
            }
        })
    }

    // ========== 选集 ==========

    fun selectEpisode(playIndex: Int, withoutBg: Boolean = false) {
        // Stored first, so a call made before the layout is ready, or with withoutBg set, still
        // takes effect on the next bindAsset.
        this.playIndex = playIndex
        if (withoutBg || !ready) return
        mSelectionView.selectEpisode(this.playIndex)
    }

    // ========== 绑定资产数据 ==========

    fun bindAsset(assetData: AssetData, type: String, contentId: String,
                  itemClickListener: ((Int, Boolean) -> Unit)?) {
        this.assetData = assetData
        this.contentType = type
        this.contentId = contentId
        this.itemClickListener = itemClickListener
        // Arguments are cached before this check, so the inflate callback can replay them.
        if (!ready) return

        // 无数据 → 隐藏选集区域
        if (type == "0") {
            if ((assetData.simpleProgramList?.size ?: 0) <= 1 &&
                (assetData.sameSeasonSeriesList?.size ?: 0) <= 1) {
                mSelectionView.setOffset(false)
                flChoose.visibility = View.GONE
                mSelectionView.visibility = View.GONE
                return
            }
        } else {
            if ((assetData.sameSeasonSeriesList?.size ?: 0) <= 1) {
                mSelectionView.setOffset(false)
                flChoose.visibility = View.GONE
                mSelectionView.visibility = View.GONE
                return
            }
        }

        // 季下拉
        flChoose.visibility = View.VISIBLE
        if ((assetData.sameSeasonSeriesList?.size ?: 0) > 1) {
            // Sorts in place, newest season first, which also changes the list held by assetData:
            // seasons 1, 3, 2 become 3, 2, 1.
            Collections.sort(assetData.sameSeasonSeriesList!!) { o1, o2 -> o2.seasonNumber - o1.seasonNumber }
            llSeanson.visibility = View.VISIBLE
            mTvChoose.visibility = View.GONE
            mSelectionView.setOffset(true)
            // seasonIndex refers to the sorted order; if no contentId matches, it keeps its
            // earlier value.
            assetData.sameSeasonSeriesList?.forEachIndexed { index, item ->
                if (this.contentId == item.contentId) {
                    seasonIndex = index
                    tvSeanson.text = getFormattedString(R.string.detail_season, item.seasonNumber)
                }
            }
        } else {
            llSeanson.visibility = View.GONE
            mSelectionView.setOffset(false)
        }

        // 选集列表
        if ((assetData.simpleProgramList?.size ?: 0) > 1) {
            mSelectionView.visibility = View.VISIBLE
            // The related title is placed below the episode list with screen-scaled margins.
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                alignBelow(this, mSelectionView)
                topMargin = AutoUtils.getPercentHeightSize(60)
                leftMargin = AutoUtils.getPercentHeightSize(90)
                bottomMargin = AutoUtils.getPercentHeightSize(7)
            }
            mTextRelated.layoutParams = lp

            // The callback highlights the current playIndex when it is in range, then installs the
            // click handler.
            mSelectionView.setSelectionData(assetData.simpleProgramList!! as ArrayList<SimpleProgramList>) {
                if (playIndex < assetData.simpleProgramList!!.size) {
                    mSelectionView.selectEpisode(playIndex, assetData.simpleProgramList!![playIndex].seriesNumber)
                }
                mSelectionView.setOnItemClickListener { item, simpleProgramItem ->
                    if (this@VodDetailBottomScrollView.playIndex == item) {
                        this@VodDetailBottomScrollView.itemClickListener?.invoke(item, false)
                        true
                    } else if (this@VodDetailBottomScrollView.playIndex < assetData.simpleProgramList!!.size) {
                        this@VodDetailBottomScrollView.itemClickListener?.invoke(item, true)
                        this@VodDetailBottomScrollView.playIndex = item
                        mSelectionView.selectEpisode(this@VodDetailBottomScrollView.playIndex,
                            simpleProgramItem.seriesNumber)
                        false
                    } else {
                        false
                    }
                }
            }
        } else {
            mSelectionView.visibility = View.GONE
        }
    }

    // ========== 绑定相关推荐 ==========

    fun bindRelated(list: List<AssetList>?, columnId: Int, restricted: Boolean) {
        // Cached before the ready check so the inflate callback can replay it.
        relatedList = list
        relatedIndex = columnId
        relatedShowName = restricted
        relatedLoaded = true
        if (!ready) return
        relatedAdapter?.columnId = columnId
        relatedAdapter?.restricted = restricted
        // A null list hides the grid and shows the tip; an empty non-null list keeps the grid
        // visible with no items.
        if (list != null) {
            mGridRelated.visibility = View.VISIBLE
            mTextNoRelatedTip.visibility = View.GONE
            relatedAdapter?.replaceAll(list)
        } else {
            mGridRelated.visibility = View.GONE
            mTextNoRelatedTip.visibility = View.VISIBLE
        }
    }

    // ========== 季选择回调 ==========

    private var seasonSelectListener: ((String) -> Unit)? = null

    /**
     * The listener receives the contentId of the season picked in the popup.
     */
    fun setSelectSeaonListener(selecteSeaonListener: (String) -> Unit) { seasonSelectListener = selecteSeaonListener }

    // ========== 焦点 ==========

    /** 尝试向下转移焦点（选集 → 相关，季 → 选集）。返回是否消耗 */
    fun moveFocusDown(): Boolean {
        // The season row wins when both it and the chooser are visible; false lets the caller
        // handle the key.
        if (!ready) return false
        if (llSeanson != null && llSeanson.visibility == View.VISIBLE &&
            flChoose != null && flChoose.visibility == View.VISIBLE) {
            flChoose.requestFocus(FOCUS_DOWN)
            return true
        } else if (mSelectionView.visibility == View.VISIBLE) {
            mSelectionView.requestFocus(FOCUS_DOWN)
            return true
        }
        return false
    }

    /** 尝试向上转移焦点（相关 → 选集或季），返回自己是否消耗；焦点不在相关推荐时返回 null */
    fun moveFocusUp(): Boolean? {
        // Null means not ready or focus is outside the related grid. Going up, the episode list is
        // tried before the season row, the reverse of moveFocusDown.
        if (!ready || mGridRelated.focusedChild == null) return null
        if (mSelectionView.visibility == View.VISIBLE) {
            mSelectionView.requestFocus(View.FOCUS_UP)
            return true
        } else if (llSeanson != null && llSeanson.visibility == View.VISIBLE &&
            flChoose != null && flChoose.visibility == View.VISIBLE) {
            llSeanson.requestFocus(View.FOCUS_UP)
            return true
        }
        return false
    }

    /** 设置子控件可聚焦性 */
    fun setChildFocusable(able: Boolean) {
        // Stored so the inflate callback can apply it once the views exist.
        this.childFocusable = able
        if (!ready) return
        if (able) {
            mGridRelated.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            mGridRelated.isFocusable = true
            mSelectionView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            mSelectionView.isFocusable = true
            llSeanson.isFocusable = true
        } else {
            // FOCUS_BLOCK_DESCENDANTS keeps the grid's and the selection view's children from
            // taking focus at all.
            mGridRelated.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            mGridRelated.isFocusable = false
            mSelectionView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            mSelectionView.isFocusable = false
            llSeanson.isFocusable = false
        }
    }

    // ========== 季选择弹窗 ==========

    fun showSeasonPopup() {
        // A new popup is made on each call. A pick updates contentId, notifies the season listener
        // and resets the episode page, but seasonIndex only changes on the next bindAsset.
        val popup = SeasonSelectPopup(context)
        popup.show(llSeanson, assetData?.sameSeasonSeriesList, seasonIndex, ivArrow) { bean ->
            contentId = bean.contentId
            seasonSelectListener?.invoke(bean.contentId)
            mSelectionView.resetPageSelection()
        }
    }

    // ========== 工具 ==========

    private fun getFormattedString(resId: Int, vararg args: Any): String =
        context.getString(resId, *args)
}
