/*
 * A two-row TV episode picker: the upper row lists page ranges and the lower row lists the
 * episodes of the chosen page. setSelectionData cuts a program list into 20-item pages kept in
 * pages and builds "first-last" series-number titles for the range row. When it finishes, it loads
 * the selected page into episodeAdapter. Choosing a range row item or pressing left/right at the
 * edge of the episode row swaps which page episodeAdapter shows, keeping currentPage and
 * selectedTitleView in step. When selection mode is off, a focused episode with non-empty
 * viewPoint text gets a popup above it, and a delayed titleHandler message turns on that text's
 * marquee.
 */
package com.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.core.layout.RxSchedulers
import com.module.R
import com.module.adapter.IntervalAdapter
import com.module.adapter.SelectionAdapter
import com.open.leanback.widget.HorizontalGridView
import com.rentarex.result.SimpleProgramList
import com.rentarex.rx.isStringNotEmpty
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable

/**
 * The range row is built first and the episode row second, so the range row sits above the
 * episodes in this vertical layout.
 */
class VodSelectionView(context: Context?, attributeSet: AttributeSet?) : AutoLinearLayout(context, attributeSet) {
    /**
     * 集列表，是底部焦点状态时有浮动集名称
     */
    private var episodeGrid: HorizontalGridView? = null
    /**
     * 分集范围列表
     */
    private var rangeGrid: HorizontalGridView? = null
    /**
     * 是否使用列表 选中样式
     */
    private var selectable: Boolean = false
    /**
     * This is the index of the range page whose episodes are loaded in episodeAdapter.
     * onRangePageSelected and the left/right page steps in dispatchKeyEvent update it, and
     * ItemClickFunction compares it with pendingPage.
     */
    private var currentPage = 0
        // 如果底部列表使用可选模式
        // 划过，集页面时，旧的页面被选择集标记取消
        // 出现在当前显示页面前
    private var pendingPage = 0
    // 记住选中的剧集
    private var selectedEpisode = 0
    /**
     * 浮动窗口
     */
    private var titlePopup: PopupWindow? = null

    private class ItemClickFunction(private val owner: VodSelectionView) : Function3<View, Int, SimpleProgramList, Unit> {

        /**
         * The clicked position is relative to the loaded page, so it is turned into an index in
         * the whole list. For example, range page 2 and position 3 give 2 * 20 + 3 = 43.
         */
        override fun invoke(view: View, position: Int,
                            simpleProgramList: SimpleProgramList) {
            // 集列表点击事件监听
            // 监听返回 true 时关闭标题浮动窗口
            val index = (owner.rangeGrid?.selectedPosition ?: 0) * owner.pageSize + position
            // If no listener is set, intercept is null and the popup stays open; only an explicit
            // true closes it.
            val intercept = owner.itemClickListener?.invoke(index, simpleProgramList)
            if (intercept == true)
                owner.titlePopup?.dismiss()
            if (owner.selectable) {
                // 标记记住选中集
                owner.selectedEpisode = index
            }
            // Only the old page's items lose their isSelected flag. Items on the current page keep
            // theirs, and pendingPage then catches up with currentPage.
            if (owner.selectable) {
                // 选择模式下，切换页后取消旧页面的选中标记
                if (owner.pendingPage != owner.currentPage) {
                    // 之前选择的数据
                    val pontedDatas = owner.pages[owner.pendingPage]
                    // 上一个选择页面集取消选择标记
                    for (p in pontedDatas)
                        p.isSelected = false

                    owner.pendingPage = owner.currentPage
                }
            }
        }
    }

    /**
     * The page size drives countPages, the slicing in setSelectionData and the absolute index
     * computed in ItemClickFunction.
     */
    private val pageSize = 20

    /**
     * The full flat list is kept so that selectEpisode can read seriesNumber by absolute position.
     */
    private val programs = ArrayList<SimpleProgramList>()

    /**
     * 分集范围，20个为一组
     * key（页号）value（记住 剧集列表 ）
     */
    private val pages = SparseArray<List<SimpleProgramList>>()

    /**
     * 分集范围 标题数组
     */
    private val rangeTitlesl = ArrayList<String>()

    /**
     * 选集的adapter
     */
    private val episodeAdapter: SelectionAdapter = SelectionAdapter()

    /**
     * Clicking a range title routes through SelectPositionFunction, which moves rangeGrid's
     * selection to the clicked position.
     */
    private val rangeAdapter = IntervalAdapter(SelectPositionFunction(this))

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
        clipChildren = false
        clipToPadding = false

        initViews()
    }

    private fun initViews() {
        initRangeGrid()

        initEpisodeGrid()

        bindListeners()
    }

    /**
     * 设置分集范围列表的左侧偏移
     */
    fun setOffset(enable: Boolean) {
        // The margin is 318 percent-width units when enabled and 0 otherwise.
        val params = rangeGrid?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.leftMargin = if (enable) AutoUtils.getPercentWidthSize(318) else 0
        rangeGrid?.layoutParams = params
    }

    /**
     * 绑定选集列表事件
     */
    private fun bindListeners() {
        // Episode selection drives the title popup, and range selection swaps the loaded page.
        episodeGrid?.setOnChildSelectedListener { parent, view, i, l ->
            onEpisodeSelected(parent, view, i, l)
        }
        /*分集范围列表选中监听*/
        rangeGrid?.setOnChildSelectedListener { parent, view, i, l ->  onRangePageSelected(parent, view, i, l) }
        /*选集列表点击监听*/
        episodeAdapter.setOnItemClickListener(ItemClickFunction(this))
    }

    private fun onEpisodeSelected(viewGroup: ViewGroup?, view: View?, pos: Int, id: Long) {
        if (view == null) return
        // The focused episode view is remembered so that requestFocus can show the popup again
        // when focus returns from above.
        lastFocusedView = view

        showTitlePopup(view, pos)
    }

    private fun onRangePageSelected(viewGroup: ViewGroup?, view: View?, pos: Int, id: Long) {
        if (view == null) return

        // 首先应用list，填充选集
        if (pages.size() > pos) {/*如果选择分集范围没有超过长度*/
            val results = pages[pos] as MutableList<SimpleProgramList>
            // In selection mode, the first episode of page 0 is marked only while no other episode
            // has been remembered (selectedEpisode is still 0).
            if (selectable && pos == 0 && selectedEpisode == 0) {
                results[0].isSelected = true
            }
            episodeAdapter.setItems(results)

            // Each page switch puts the episode row's selection back at its first item.
            episodeGrid?.setSelectedPosition(0)
        }
        // 上次选择的字体样式，恢复默认
        selectedTitleView?.setTextColor(context.resources.getColorStateList(R.color.text_filter_color))
        val titleView = view.findViewById<TextView>(R.id.mTextTitle)
        if (titleView != null) {
            titleView.setTextColor(context.resources.getColorStateList(R.color.text_selection_interval_remember_color))
            selectedTitleView = titleView
        }

        currentPage = pos
    }


    /**
     * The popup is only reshown when focus enters moving down. Posting it lets super.requestFocus
     * finish first, so showTitlePopup's episodeGrid.hasFocus() check sees the new focus.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val view = lastFocusedView
        if (direction == View.FOCUS_DOWN && view != null) {
            view.post { showTitleForFocus(view) }
        }

        return super.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * The popup is anchored on the remembered view, but the text comes from the grid's current
     * selected position.
     */
    private fun showTitleForFocus(view: View) {
        val episodSelectedPos = episodeGrid?.selectedPosition
        showTitlePopup(view, episodSelectedPos ?: 0)
    }

    private var lastFocusedView: View? = null

    private var focusListener: EdgeKeyListener? = null

    /**
     * Returning true here consumes the key. Any key not handled below falls through to the normal
     * dispatch in super.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        var hasEventHandle = false

        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 点击上
                // Pressing up from the episode row gives focusListener the first chance when one
                // of the first two attached children is focused, or when the grid has at most two
                // children. If the listener returns true, focus stays where it is; otherwise focus
                // moves up to rangeGrid. getChildAt counts attached child views, not adapter
                // positions.
                if (episodeGrid?.focusedChild != null) {
                    // 前两项按上时先交给监听处理，否则焦点到分集范围列表
                    if (episodeGrid!!.childCount <= 2) {
                        val isFinished = focusListener?.onEdgeKey() ?: false
                        hasEventHandle = hasEventHandle or isFinished
                        if (!hasEventHandle)
                            rangeGrid?.requestFocus(View.FOCUS_UP)
                    } else if (episodeGrid?.focusedChild == episodeGrid?.getChildAt(0)
                            || episodeGrid?.focusedChild == episodeGrid?.getChildAt(1)) {
                        val isFinished = focusListener?.onEdgeKey() ?: false
                        hasEventHandle = hasEventHandle or isFinished
                        if (!hasEventHandle)
                            rangeGrid?.requestFocus(View.FOCUS_UP)
                    } else
                        rangeGrid?.requestFocus(View.FOCUS_UP)

                    // Any up press from the episode row closes the popup and is consumed, whether
                    // or not focus moved.
                    titlePopup?.dismiss()
                    hasEventHandle = true
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 点击下
                // Pressing down from the range row moves focus into the episodes and shows the
                // popup for the newly focused child right away.
                if (rangeGrid?.focusedChild != null) {
                    // 当前焦点在分集范围列表上
                    episodeGrid?.requestFocus(View.FOCUS_DOWN)
                    val episodeFocusedView = episodeGrid?.focusedChild
                    if (episodeFocusedView != null)
                        showTitlePopup(episodeFocusedView, episodeGrid?.selectedPosition ?: 0)

                    hasEventHandle = true
                } else if (episodeGrid?.focusedChild != null) {
                    // 当前焦点在选集列表上
                    titlePopup?.dismiss()
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {// 点击左
                // Pressing left on the first range child only notifies the listener. Its return
                // value is ignored and the key is not consumed here.
                if (rangeGrid?.focusedChild != null && rangeGrid?.focusedChild == rangeGrid?.getChildAt(0)) {
                    // 分集范围列表第一项按左，通知监听，不消费事件
                    focusListener?.onEdgeKey()
                }
                // Pressing left on the first episode child steps to the previous page and selects
                // its last item. For example, from page 3 the range selection becomes 2, the
                // episodes become pages[2] and the episode selection becomes 19. The key is
                // consumed even on page 0, so focus does not leave the row.
                if (episodeGrid?.focusedChild != null && episodeGrid?.focusedChild == episodeGrid?.getChildAt(0)) {
                    val range = rangeGrid
                    if (range != null && range.selectedPosition > 0) {
                        val selectedRange = pages.get(range.selectedPosition - 1) as MutableList<SimpleProgramList>
                        rangeGrid?.selectedPosition = range.selectedPosition - 1
                        episodeAdapter.setItems(selectedRange)
                        episodeGrid?.selectedPosition = episodeAdapter.datas.size - 1
                        selectedTitleView?.setTextColor(context.resources.getColorStateList(R.color.text_filter_color))

                        // The title view is looked up through the layout manager. It is null when
                        // that range item is not laid out, and then selectedTitleView keeps the
                        // old, already recolored view.
                        val titleView = rangeGrid?.let { it.layoutManager?.findViewByPosition(it.selectedPosition)?.findViewById<TextView>(R.id.mTextTitle) }
                        if (titleView != null) {
                            titleView.setTextColor(context.resources.getColorStateList(R.color.text_selection_interval_remember_color))
                            selectedTitleView = titleView
                        }
                        // Only currentPage moves here; pendingPage is left for ItemClickFunction
                        // to reconcile.
                        currentPage = rangeGrid!!.selectedPosition
                    }
                    hasEventHandle = true
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 点击右
                // Pressing right on the last loaded episode steps to the next page if one exists.
                // For example, 45 episodes make 3 pages, and stepping from page 1 to page 2 loads
                // 5 items with selection 0. The key is consumed even on the last page.
                if (episodeGrid != null && episodeGrid?.selectedPosition == episodeAdapter.datas.size - 1) {
                    val range = rangeGrid
                    if (range != null && pages.size() > range.selectedPosition + 1) {
                        val selectedRange = pages.get(range.selectedPosition + 1) as MutableList<SimpleProgramList>
                        rangeGrid?.selectedPosition = range.selectedPosition + 1
                        episodeAdapter.setItems(selectedRange)
                        episodeGrid?.selectedPosition = 0
                        selectedTitleView?.setTextColor(context.resources.getColorStateList(R.color.text_filter_color))
                        val titleView = rangeGrid?.let { it.layoutManager?.findViewByPosition(it.selectedPosition)?.findViewById<TextView>(R.id.mTextTitle) }
                        if (titleView != null) {
                            titleView.setTextColor(context.resources.getColorStateList(R.color.text_selection_interval_remember_color))
                            selectedTitleView = titleView
                        }
                        currentPage = rangeGrid!!.selectedPosition
                    }
                    hasEventHandle = true
                }
            }
        }

        return hasEventHandle || super.dispatchKeyEvent(event)
    }

    private var selectedTitleView: TextView? = null

    /**
     * The handler is bound to the main looper, and each message carries the TextView whose marquee
     * should start.
     */
    private val titleHandler = TitleHandler(this, Looper.getMainLooper())

    /**
     * Marking the TextView selected starts its marquee, because the view is single-line with
     * MARQUEE ellipsizing.
     */
    private class TitleHandler internal constructor(private val owner: VodSelectionView, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            if (msg != null && msg.what == owner.titleMessageWhat) {
                // 跑马灯开启
                val textView = msg.obj as TextView
                textView.isSelected = true
            }
        }
    }

    /**
     * 在集列表中显示标题
     */
    private fun showTitlePopup(episodeView: View, pos: Int) {
        // 有选择就不显示标题浮动
        if (selectable) return

        // The popup is skipped when the episode row lacks focus or pos falls outside the loaded
        // page.
        if (episodeGrid == null || !episodeGrid!!.hasFocus()
                || pos < 0 || pos >= episodeAdapter.datas.size) return

        // Only one popup exists at a time, and a pending marquee start for the previous text is
        // cancelled.
        titlePopup?.dismiss()
        titleHandler.removeMessages(titleMessageWhat)
        val vodPlayInfo = episodeAdapter.datas[pos]
        val viewPoint = vodPlayInfo.viewPoint
        // With empty viewPoint text, no popup is shown, but the previous one has already been
        // closed.
        if (!isStringNotEmpty(viewPoint))
            return

        val contentLayout = FrameLayout(context)
        val mTextTitle = TextView(context)
        mTextTitle.gravity = Gravity.CENTER
        mTextTitle.isSingleLine = true
        mTextTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A repeat limit of -1 makes the marquee scroll indefinitely.
        mTextTitle.marqueeRepeatLimit = -1
        mTextTitle.minWidth = AutoUtils.getPercentWidthSize(86)
        mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28).toFloat())
        mTextTitle.setTextColor(Color.WHITE)
        mTextTitle.text = viewPoint

        val frameParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        frameParams.leftMargin = AutoUtils.getPercentWidthSize(32)
        frameParams.rightMargin = AutoUtils.getPercentWidthSize(32)
        contentLayout.addView(mTextTitle, frameParams)
        // Width is capped at half the screen width and includes the 32-unit margins on both sides.
        // Height is exactly getPercentHeightSize(56), matching the popup height.
        contentLayout.measure(View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels / 2, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(AutoUtils.getPercentHeightSize(56), View.MeasureSpec.EXACTLY))
        // The measured width is at most half the screen width, so longer text falls back to the
        // marquee.
        val width = contentLayout.measuredWidth
        val height = contentLayout.measuredHeight

        titlePopup = PopupWindow(contentLayout, width, AutoUtils.getPercentHeightSize(56))
        titlePopup?.isOutsideTouchable = false
        val voffset: Int
        var hoffset = 0

        // The position checks run in order, so on a short page the first-six branch wins. In both
        // edge branches, a popup 214 px wide or less is centered over the item. For example, an
        // item 120 wide and a popup 200 wide give hoffset 60 - 100 = -40. A wider popup near the
        // start keeps hoffset 0, so it begins at the item's left edge.
        if (pos <= 5) {
            // 选中的是前6个，要向右偏移
            if (width <= 214) {
                contentLayout.setBackgroundResource(R.drawable.bg_series_title_pop)
                hoffset = episodeView.width / 2 - width / 2
            } else
                contentLayout.setBackgroundResource(R.drawable.bg_series_right_title_pop)
        } else if (episodeAdapter.datas.size - pos <= 5) {
            // 选中的是后面5个，要向左偏
            if (width <= 214) {
                contentLayout.setBackgroundResource(R.drawable.bg_series_title_pop)
                hoffset = episodeView.width / 2 - width / 2
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_series_left_title_pop)
                hoffset = episodeView.width - width
            }
        } else {
            // 选中的中间部分，正常居中显示
            contentLayout.setBackgroundResource(R.drawable.bg_series_title_pop)
            hoffset = episodeView.width / 2 - width / 2
        }

        // showAsDropDown places the popup below the anchor. Moving it up by its own height plus
        // getPercentHeightSize(82) puts it above the item.
        voffset = -AutoUtils.getPercentHeightSize(82) - height
        titlePopup?.showAsDropDown(episodeView, hoffset, voffset)

        // 跑马灯开启
        titleHandler.removeMessages(titleMessageWhat)
        // The marquee starts 2000 ms after the popup appears.
        titleHandler.sendMessageDelayed(titleHandler.obtainMessage(titleMessageWhat, mTextTitle), 2000)
    }

    fun setFocusListener(listener: EdgeKeyListener) {
        focusListener = listener
    }

    /**
     * Closing the popup and clearing queued marquee messages stops either of them from outliving
     * this view.
     */
    override fun onDetachedFromWindow() {
        titlePopup?.dismiss()
        titleHandler.removeMessages(titleMessageWhat)
        super.onDetachedFromWindow()
    }

    /**
     * 选中指定位置（从0开始）的剧集，selSeriesNumber 为 -1 时使用该位置剧集的集号
     */
    fun selectEpisode(selPos: Int, selSeriesNumber: Int = -1) {
        // The range page holding selPos is found by counting pages up to selPos + 1. For example,
        // selPos 45 gives countPages(46) = 3, so range position 2 is selected.
        val pageCount = countPages(selPos + 1)
        var selnum = selSeriesNumber
        // selnum stays -1 when selPos is beyond programs.
        if (selnum == -1 && programs.size > selPos) {
            selnum = programs[selPos].seriesNumber
        }
        rangeGrid?.setSelectedPosition(pageCount - 1)
        episodeAdapter.setVisibility2(selPos, selnum)

    }

    /**
     * 设置选集数据
     */
    fun setSelectionData(list: ArrayList<SimpleProgramList>, onFinished: (() -> Unit)?) {
        // 总页数
        val pageCount = countPages(list.size)
        val pageSize = pageSize
        // All previous data is cleared before the new list is split.
        programs.clear()
        rangeTitlesl.clear()
        pages.clear()
        programs.addAll(list)
        // One item is emitted per page. For example, 45 items give the slices [0,20), [20,40) and
        // [40,45); the last page is cut at list.size.
        val rangeObservable = Observable.range(0, pageCount)
        rangeObservable
                .map { pageIndex ->
                    // 总programs，每页20个数据
                    val pageTag = pageIndex
                    // 分集列表
                    val subList = list.subList(pageIndex * pageSize, if (pageIndex == pageCount - 1) list.size else (pageIndex + 1) * pageSize)
                    // key（页号）value（记住 剧集列表 ）
                    val value = ArrayList<SimpleProgramList>(subList)
                    pages.put(pageTag, value)
                    // Each range title is the first and last seriesNumber of its page, for example
                    // "1-20".
                    val seriesFirst = pages[pageTag][0].seriesNumber
                    val seriesLast = pages[pageTag][pages[pageTag].size - 1].seriesNumber
                    // 记住
                    rangeTitlesl.add("$seriesFirst-$seriesLast")
                    // The emitted value is ignored by the empty onNext; only the side effects on
                    // pages and rangeTitlesl matter.
                    Observable.fromArray(pages)
                }
                .compose(RxSchedulers.applySchedulers<Observable<SparseArray<List<SimpleProgramList>>>>())
                .subscribe({

                },
                        { t -> t.printStackTrace() },
                        {
                            // 集数标题 集合
                            rangeAdapter.replaceAll(rangeTitlesl)
                            // The current range selection is kept across reloads, clamped to the
                            // last page.
                            val ptag = if (rangeGrid == null || rangeGrid!!.selectedPosition == -1) 0 else rangeGrid!!.selectedPosition
                            // With an empty list, pages.size() - 1 is -1, so selPage becomes -1.
                            // pages[-1] then finds nothing and the cast falls back to an empty
                            // list.
                            val selPage = if (ptag > pages.size() - 1) pages.size() - 1 else ptag
                            selectedEpisode = 0

                            val plistFirst = (pages[selPage] as? MutableList<SimpleProgramList>) ?: ArrayList()
                            // Page 0 is only present when it holds at least one item, so index 0
                            // exists here.
                            if (selectable && selPage == 0) {
                                // 如果底部选取功能
                                // 第一页当前选中的是第一个
                                plistFirst[0].isSelected = true
                            }
                            episodeAdapter.replaceAll(plistFirst)
                            episodeGrid?.setSelectedPosition(0)
                            // onFinished runs only on completion; the error path just prints the
                            // stack trace.
                            onFinished?.invoke()
                        })
    }

    fun resetPageSelection() {
        rangeGrid?.setSelectedPosition(0)
    }

    /**
     * 分集范围列表点击后选中对应位置
     */
    private class SelectPositionFunction(private val owner: VodSelectionView) : Function1<Int, Unit> {

        override fun invoke(pos: Int) {
            selectPosition(pos)
        }

        /**
         * This call moves rangeGrid's selection to the clicked range title's position.
         */
        internal fun selectPosition(pos: Int) {
            owner.rangeGrid?.setSelectedPosition(pos)
        }
    }

    /**
     * This is a ceiling division by pageSize. For example, 45 gives 2 remainder 5, so 3 pages; 40
     * gives 2; and 0 gives 0.
     */
    private fun countPages(sum: Int): Int {
        val pageCount = sum / pageSize
        return if (sum % pageSize == 0) {
            pageCount
        } else {
            pageCount + 1
        }
    }

    /**
     * 设置左右填充
     */
    fun setLeftRightPadding(padding: Int) {
        // Replaces the whole padding, so the episode grid's top padding of getPercentHeightSize(5) becomes 0 here.
        episodeGrid?.setPadding(AutoUtils.getPercentWidthSize(padding), 0, AutoUtils.getPercentWidthSize(padding), 0)
        // The range row keeps a top padding of 10 height units.
        rangeGrid?.setPadding(AutoUtils.getPercentWidthSize(padding), AutoUtils.getPercentHeightSize(10), AutoUtils.getPercentWidthSize(padding), 0)
    }

    /**
     * 分集列表初始化
     */
    private fun initEpisodeGrid() {
        // A grid that already exists is detached from its parent first, because addView rejects a
        // child that already has a parent.
        if (episodeGrid == null) {
            episodeGrid = HorizontalGridView(context)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.height = AutoUtils.getPercentHeightSize(80)
            episodeGrid?.layoutParams = layoutParams
            episodeGrid?.setClipChildren(false)
            episodeGrid?.setClipToPadding(false)
            episodeGrid?.setHorizontalSpacing(AutoUtils.getPercentWidthSize(10))
        } else {
            if (episodeGrid?.parent != null)
                (episodeGrid?.parent as ViewGroup).removeView(episodeGrid)
        }
        // The right padding of 90 units leaves space after the last item.
        episodeGrid?.setPadding(0, AutoUtils.getPercentHeightSize(5), AutoUtils.getPercentWidthSize(90), 0)
        episodeAdapter.setHasStableIds(true)
        episodeGrid?.adapter = episodeAdapter
        addView(episodeGrid)
    }

    /**
     * This is the what code shared by every marquee message, used both to send them and to remove
     * them.
     */
    private var titleMessageWhat = 0

    /**
     * 分集范围 列表 初始化
     */
    private fun initRangeGrid() {
        // The range row follows the same create-or-detach pattern as the episode row.
        if (rangeGrid == null) {
            rangeGrid = HorizontalGridView(context)
            val layoutParams = AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.height = AutoUtils.getPercentHeightSize(70)
            layoutParams.bottomMargin = AutoUtils.getPercentHeightSize(28)
            rangeGrid?.layoutParams = layoutParams
            rangeGrid?.setClipChildren(false)
            rangeGrid?.setClipToPadding(false)
            rangeGrid?.setHorizontalSpacing(AutoUtils.getPercentWidthSize(10))
        } else {
            if (rangeGrid?.parent != null)
                (rangeGrid?.parent as ViewGroup).removeView(rangeGrid)
        }
        // The right padding of 90 units leaves space after the last range title.
        rangeGrid?.setPadding(0, 0, AutoUtils.getPercentWidthSize(90), 0)

        rangeGrid?.adapter = rangeAdapter
        addView(rangeGrid)
    }

    /**
     * 注册分集列表按下事件
     */
    fun setOnItemClickListener(listener: ((Int, SimpleProgramList) -> Boolean)) {
        itemClickListener = listener
    }

    /**
     * The listener receives the absolute episode index; returning true closes the title popup.
     */
    private var itemClickListener: ((Int, SimpleProgramList) -> Boolean)? = null

    /**
     * 让集列表获取焦点
     */
    fun requestEpisodeFocus() {
        // This moves focus into the episode row.
        episodeGrid?.requestFocus()
    }

    /**
     * On up from the episode row, returning true keeps focus where it is. On left from the first
     * range item, the result is ignored.
     */
    interface EdgeKeyListener {
        fun onEdgeKey(): Boolean
    }

    companion object
}
