/*
 * Shows a list of items split into pages of 20, in a vertical layout with two horizontal grids:
 * the upper grid holds one page's items, and the lower grid holds one range label per page.
 * setSelectionData splits the data into pagedSeries and rangeLabels. Its completion handler then
 * calls applySelectionData to fill both adapters. Choosing a range in the lower grid swaps the
 * upper grid's items. While a title has focus, a popup above it shows the item's viewPoint text,
 * which starts its marquee after 2 seconds. D-pad up and down keys move focus between the grids.
 * In selection mode, popups are off and isSelected flags follow the chosen item across pages,
 * tracked with currentIndex, pendingIndex and pageOffset.
 */
package com.module.view

import android.annotation.SuppressLint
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

class SelectionView (context: Context?, attrs: AttributeSet?) : AutoLinearLayout(context, attrs) {
    /**
     * Items per page. getPageCount, splitPage and the click handler's absolute index all use it,
     * so item 3 on page 2 maps to index 43.
     */
    private val pageSize = 20
    private var titleGrid: HorizontalGridView? = null
    private var seriesGrid: HorizontalGridView? = null
    /**
     * The listener returns true when it handled the click, and then the popup is dismissed.
     */
    private var onItemClickListener: ((index: Int, item: SimpleProgramList) -> Boolean)? = null

    /**
     * Holds the range label that is painted in the "remember" color, so that its default color can
     * be restored when another range is selected.
     */
    private var selectedTitleView: TextView? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Holds the last selected title child, so that requestFocus can show its popup again when
     * focus comes down into this view.
     */
    private var lastFocusedView: View? = null

    /**
     * Once set, showSeriesTitlePopup returns at once, and items on the first page may be
     * pre-marked as selected. The code here never clears it.
     */
    private var selectionEnabled: Boolean = false
    private val seriesList = ArrayList<SimpleProgramList>()
    /**
     * Maps a page index to a copy of that page's items, with keys 0 until the page count. Its
     * index matches rangeLabels.
     */
    private val pagedSeries = SparseArray<List<SimpleProgramList>>()
    /**
     * Holds one "first-last" seriesNumber label per page, in page order.
     */
    private val rangeLabels = ArrayList<String>()

    private val titleAdapter by lazy { SelectionAdapter() }
    /**
     * IntervalAdapter reports a position through this callback, and the range grid selects that
     * position.
     */
    private val seriesAdapter by lazy { IntervalAdapter { position ->
        seriesGrid?.setSelectedPosition(position)
    } }

    /**
     * initViews adds titleGrid before seriesGrid, so the titles sit above the ranges in this
     * vertical layout.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        initViews()
    }

    private fun initViews() {
        initTitleGrid()
        initSeriesGrid()
        bindListeners()
    }

    fun enableSelection() {
        selectionEnabled = true
        titleAdapter.setSelectable(true)
    }

    @SuppressLint("RestrictedApi")
    private fun bindListeners() {
        // Each selected title is recorded, and a popup is attempted for it. The popup method
        // checks focus and mode itself.
        titleGrid?.setOnChildSelectedListener { parent, view, position, id ->
            if (view == null) return@setOnChildSelectedListener
            lastFocusedView = view
            showSeriesTitlePopup(view, position)
        }

        seriesGrid?.setOnChildSelectedListener { parent, view, position, id ->
            if (view == null) return@setOnChildSelectedListener
            // pagedSeries may still be empty while data loads. The cast holds because splitPage
            // stores ArrayList pages.
            if(pagedSeries.size() > position){
                val data = pagedSeries[position] as MutableList<SimpleProgramList>
                // Only page 0 has its first item pre-marked, and only while pageOffset is 0, which
                // means no click has come since the last data load.
                if (selectionEnabled && position == 0 && pageOffset == 0) {
                    data[0].isSelected = true
                }
                // The titles are replaced with the chosen page's items, and the title selection
                // goes back to the first item.
                titleAdapter.setItems(data)
                titleGrid?.setSelectedPosition(0)
            }
            // 恢复上一个区间标题的文字颜色
            selectedTitleView?.setTextColor(
                context.resources.getColorStateList(R.color.text_filter_color)
            )
            // 找到 ItemView 内部的 TextView
            val textView = view.findViewById<TextView>(R.id.mTextTitle)
            textView?.apply {
                setTextColor(
                    context.resources.getColorStateList(R.color.text_selection_interval_remember_color)
                )
                selectedTitleView = this
            }
            // Records the page now shown. The click handler compares it with pendingIndex to clear
            // flags on the previous page.
            currentIndex = position
        }

        titleAdapter.setOnItemClickListener(ChildItemSelectedListener())
    }
    // 向下获得焦点时，为上次选中的标题重新显示提示
    @SuppressLint("RestrictedApi")
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // The popup is posted so that it runs after focus has moved, because showSeriesTitlePopup
        // does nothing unless titleGrid has focus.
        val pending = lastFocusedView
        if (direction == FOCUS_DOWN && pending != null) {
            pending.post {
                val gridView = titleGrid
                val selectedPos = gridView?.getSelectedPosition() ?: 0
                showSeriesTitlePopup(pending, selectedPos)
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // 在 KeyDown 阶段处理上下方向键
        var consumed = false
        // Only ACTION_DOWN is handled. ACTION_UP and other keys always go to super.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val seriesFocus = seriesGrid?.getFocusedChild()
                    val titleFocus = titleGrid?.getFocusedChild()
                    // UP from the range grid is consumed: focus returns to the titles and the
                    // popup of the selected title shows again. UP from the titles only dismisses
                    // the popup and is not consumed, so the default focus search can leave this
                    // view.
                    if(seriesFocus!= null){
                        // 将焦点拉回到当前 SelectionView 的标题集合，并显示对应提示
                        titleGrid?.requestFocus(FOCUS_UP)
                        titleGrid?.getFocusedChild()?.let { child ->
                            val pos = titleGrid?.getSelectedPosition() ?: 0
                            showSeriesTitlePopup(child, pos)
                        }
                        consumed = true
                    }else{
                        // 如果焦点在标题栏
                        if (popupWindow != null && titleFocus!= null ){
                            popupWindow?.dismiss()
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val titleFocus = titleGrid?.getFocusedChild()
                    // DOWN is consumed only when a title holds focus. Otherwise normal focus
                    // search applies.
                    if (titleFocus != null) {
                        // 只有当标题集合持有焦点时才允许下移进入下方列表
                        popupWindow?.dismiss()
                        seriesGrid?.requestFocus(FOCUS_DOWN)
                        consumed = true
                    }
                }
            }
        }
        if (consumed) return true
        return super.dispatchKeyEvent(event)
    }

    /**
     * A popup is shown only when selection mode is off, the title grid has focus, the position is
     * in range and viewPoint is non-empty. Each call dismisses the previous popup and cancels its
     * pending marquee message.
     */
    private fun showSeriesTitlePopup(view: View, position: Int) {
        if (selectionEnabled) return
        val isFocus = titleGrid?.hasFocus() ?: false
        if(!isFocus){
            return
        }
        if (position < 0 || position >= titleAdapter.datas.size) return
        popupWindow?.dismiss()
        delayHandler.removeMessages(TEXT_HANDLE)
        val data = titleAdapter.datas[position] as SimpleProgramList
        val pointString = data.viewPoint
        if (!pointString.isStringNotEmpty()) {
            return
        }
        // A MARQUEE text view scrolls only while it is selected. The delayed message sets that
        // after 2 seconds.
        val textView = TextView(context).apply {
            gravity = android.view.Gravity.CENTER
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.MARQUEE
            marqueeRepeatLimit = -1  // -1 表示无限循环滚动
            minWidth = AutoUtils.getPercentWidthSize( 86)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize( 28).toFloat())
            setTextColor(Color.WHITE)
            text = pointString
        }
        val container = FrameLayout(context).apply {
            addView(textView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            ).apply {
                leftMargin = AutoUtils.getPercentWidthSize(32)
                rightMargin = AutoUtils.getPercentWidthSize(32)
            })
        }
        // The container is measured up front, at most half the screen wide and exactly getPercentHeightSize(56) tall,
        // so its width is known before choosing the background and the offset.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels / 2, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(AutoUtils.getPercentHeightSize( 56), View.MeasureSpec.EXACTLY)
        )
        // The measured width depends on the text length plus 32-unit margins on each side, capped
        // at half the screen width.
        val popupWidth = container.measuredWidth
        val popupHeight = container.measuredHeight
        popupWindow = PopupWindow(
            container,
            popupWidth,
            AutoUtils.getPercentHeightSize( 56)
        ).apply {
            isOutsideTouchable = false
        }

        // 下拉偏移统一用该值
        val offsetY = -(AutoUtils.getPercentHeightSize(82) + popupHeight)
        val offsetX : Int
        // 根据 position 在列表中的位置确定背景和水平偏移
        when(position){
            in 0..5 -> {
                if(popupWidth <= 214){
                    container.setBackgroundResource(R.drawable.bg_series_title_pop)
                    offsetX = view.width / 2 - popupWidth / 2
                }else{
                    container.setBackgroundResource(R.drawable.bg_series_right_title_pop)
                    offsetX =0
                }
            }
            in 6 until titleAdapter.datas.size - 5 -> {
                container.setBackgroundResource(R.drawable.bg_series_title_pop)
                offsetX = view.width / 2 - popupWidth / 2
            }
            else -> {
                if(popupWidth <= 214){
                    container.setBackgroundResource(R.drawable.bg_series_title_pop)
                    offsetX = view.width / 2 - popupWidth / 2
                }else{
                    container.setBackgroundResource(R.drawable.bg_series_left_title_pop)
                    offsetX = view.width - popupWidth
                }
            }
        }
        popupWindow?.showAsDropDown(view, offsetX, offsetY)
        delayHandler.removeMessages(TEXT_HANDLE)
        // The message carries the TextView as obj, so the handler can select that exact view and
        // start its marquee.
        delayHandler.sendMessageDelayed(delayHandler.obtainMessage(TEXT_HANDLE, textView), 2000L)
    }
    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    override fun onDetachedFromWindow() {
        // Dismissing the popup and removing queued messages keeps both from outliving this view's
        // window.
        popupWindow?.dismiss()
        delayHandler.removeMessages(TEXT_HANDLE)
        super.onDetachedFromWindow()
    }

    // 根据 position 的值选中系列选项
    fun selectSeries(position: Int, seriesNumber: Int =-1) {
        // position is an absolute index. Its page is getPageCount(position + 1) - 1, so position
        // 45 gives getPageCount(46) = 3, which is page 2. A seriesNumber of -1 is looked up from
        // seriesList only when position is in range; otherwise -1 is passed on.
        var titleNumber = seriesNumber
        val pagePosition = getPageCount(position+1) - 1
        if (titleNumber == -1 && seriesList.size > position){
            titleNumber = seriesList[position].seriesNumber
        }
        seriesGrid?.setSelectedPosition(pagePosition)
        titleAdapter.setVisibility2(position, titleNumber)
    }

    /**
     * 将 [data] 按 [pageSize] 分页，完成后刷新区间列表和标题列表。
     */
    @SuppressLint("CheckResult")
    fun setSelectionData(data: ArrayList<SimpleProgramList>, block: (() -> Unit)? = null) {
        // The rebuild is skipped when data has the same size and contains every stored item,
        // whatever the order. block is not invoked in that case.
        if(seriesList.size == data.size && seriesList.containsAll(data)){
            return
        }
        // 计算可能的分页
        val pageCount = getPageCount(data.size)
        seriesList.clear()
        rangeLabels.clear()
        pagedSeries.clear()
        seriesList.addAll(data)
        // Each emitted page index makes splitPage fill pagedSeries and rangeLabels as a side
        // effect, and the emitted values are ignored.
        Observable.range(0, pageCount)
            .map { splitPage(pageCount, data, this, it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ }, { it.printStackTrace() }) {
                // This runs only on completion. On error, only the stack trace is printed and
                // block never runs.
                applySelectionData(this,block)
            }
    }

    // 重置区间列表的选中位置
    fun resetSeriesSelection(){
        seriesGrid?.selectedPosition = 0
    }

    /**
     * Ceiling division: 45 items give 2 + 1 = 3 pages, 40 items give 2 pages, and 0 items give 0
     * pages.
     */
    private fun getPageCount(dataSize: Int) :Int{
        // 计算可能的分页
        val pageRemain = dataSize % pageSize
        return if (pageRemain == 0) dataSize / pageSize else dataSize / pageSize + 1
    }

    fun setLeftRightPadding(paddingSize: Int) {
        titleGrid?.setPadding( AutoUtils.getPercentWidthSize(paddingSize), 0, AutoUtils.getPercentWidthSize(paddingSize), 0)
        seriesGrid?.setPadding( AutoUtils.getPercentWidthSize(paddingSize), AutoUtils.getPercentHeightSize(10), AutoUtils.getPercentWidthSize(paddingSize), 0)
    }

    private fun initTitleGrid(){
        if (titleGrid == null) {
            titleGrid = HorizontalGridView(context).apply {
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = AutoUtils.getPercentHeightSize(72)
                layoutParams = params
                clipChildren = false
                clipToPadding = false
                horizontalSpacing = AutoUtils.getPercentWidthSize(10)
            }
        } else {
            (titleGrid?.parent as? ViewGroup)?.removeView(titleGrid)
        }
        titleGrid?.setPadding(0, 0, AutoUtils.getPercentWidthSize(90), 0)
        titleAdapter.setHasStableIds(true)
        titleGrid?.setAdapter(titleAdapter)
        addView(titleGrid)
    }

    private fun initSeriesGrid(){
        if (seriesGrid == null) {
            seriesGrid = HorizontalGridView(context).apply {
                val params = AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = AutoUtils.getPercentHeightSize(70)
                layoutParams = params
                clipChildren = false
                clipToPadding = false
                horizontalSpacing = AutoUtils.getPercentWidthSize(10)
            }
        } else {
            (seriesGrid?.parent as? ViewGroup)?.removeView(seriesGrid)
        }
        seriesGrid?.setPadding(0, AutoUtils.getPercentHeightSize(20), AutoUtils.getPercentWidthSize(90), 0)
        seriesGrid?.setAdapter(seriesAdapter)
        addView(seriesGrid)
    }

    fun setOnItemClickListener(listener: (Int, SimpleProgramList) -> Boolean) {
        onItemClickListener = listener
    }

    /**
     * Only the page tracking is reset. isSelected flags on items stay as they are.
     */
    fun resetSelection(){
        pendingIndex = 0
        currentIndex = 0
    }

    // 集中处理点击与受控模式下的单选维护
    private inner class ChildItemSelectedListener: (View, Int, SimpleProgramList) -> Unit{
        override fun invoke(view: View, position: Int, item: SimpleProgramList) {
            onItemSelected(view, position, item)
        }

        fun onItemSelected(view: View,
                           position: Int,
                           item: SimpleProgramList){
            // The range grid's selected position is taken as the page index. With no selection it
            // falls back to page 0.
            val pageSize = pageSize
            val indexGridView = seriesGrid?.selectedPosition ?: 0
            val actualPosition = pageSize * indexGridView + position
            if (onItemClickListener?.invoke(actualPosition,item) == true){
                popupWindow?.dismiss()
            }
            // Once a click sets pageOffset to a non-zero value, the range listener stops
            // pre-marking page 0's first item.
            if (selectionEnabled){
                pageOffset = actualPosition
            }
            // When the shown page differs from the page that last held flags, every item on the
            // old page is unmarked, so at most one page keeps marks. pendingIndex then follows.
            if(selectionEnabled && pendingIndex != currentIndex){
                pagedSeries[pendingIndex].forEach {
                    it.isSelected = false
                }
                pendingIndex = currentIndex
            }
        }

    }

    companion object{
        /**
         * Because it lives in the companion, one value is shared by every SelectionView instance.
         */
        private var sharedIndex: Int = 0
        fun setSharedIndex(index: Int){
            sharedIndex = index
        }
        fun getSharedIndex(): Int{
            return sharedIndex
        }

        /**
         * Clamps the range grid's position into 0 to pages - 1. With no pages the index becomes
         * -1, get returns null, and an empty list is used. It also resets pageOffset, so page 0's
         * first item can be pre-marked again.
         */
        private fun applySelectionData(view: SelectionView, block: (()->Unit)?){
            view.seriesAdapter.replaceAll(view.rangeLabels)
            var indexGridView = view.seriesGrid?.selectedPosition ?: 0
            if (indexGridView == -1) {
                indexGridView =  0
            }
            if (indexGridView > view.pagedSeries.size()-1){
                indexGridView = view.pagedSeries.size()-1
            }
            // 取当前页的条目列表
            view.pageOffset = 0
            val items = (view.pagedSeries.get(indexGridView) as? MutableList<SimpleProgramList>) ?: ArrayList()
            // 受控模式下第一页默认选中第一项
            if (view.selectionEnabled && indexGridView == 0) {
                items[0].isSelected = true
            }
            view.titleAdapter.replaceAll(items)
            view.titleGrid?.selectedPosition = 0
            block?.invoke()
        }

        /**
         * Page it covers items from it*20 up to (it+1)*20, and the last page takes the remainder.
         * With 45 items, page 2 covers 40 until 45 and gets the label "41-45" when seriesNumber
         * runs from 1. The subList is copied, so pages stay independent of data.
         */
        private fun splitPage(pageCount: Int, list: ArrayList<SimpleProgramList>, view: SelectionView, it: Int): Observable<SparseArray<List<SimpleProgramList>>> {
            val endIndex = if (it == pageCount - 1) list.size else (it + 1) * view.pageSize
            val nameList = list.subList((it * view.pageSize), endIndex)
            val page = ArrayList(nameList)
            view.pagedSeries.put(it, page)
            view.rangeLabels += "${page[0].seriesNumber}-${page[page.size - 1].seriesNumber}"
            return Observable.fromArray(view.pagedSeries)
        }

    }

    /**
     * The handler is bound to the main looper, so the text view is selected on the UI thread.
     */
    private val delayHandler by lazy { DelayedSelectHandler(this, Looper.getMainLooper()) }

    /**
     * The handler holds a strong reference to the view. onDetachedFromWindow clears its queued
     * messages.
     */
    class DelayedSelectHandler(private val view: SelectionView, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            // Only TEXT_HANDLE messages are handled, and their obj must be a TextView.
            if (msg != null && msg.what == view.TEXT_HANDLE) {
                (msg.obj as TextView).setSelected(true)
            }
        }
    }

    private val TEXT_HANDLE = 0

    /**
     * currentIndex is the page shown in the range grid. pendingIndex is the page whose items last
     * carried flags. pageOffset is the absolute index of the last click in selection mode, and is
     * 0 after a data load.
     */
    private var currentIndex = 0
    private var pendingIndex = 0
    private var pageOffset = 0

}
