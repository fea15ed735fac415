/*
 * Shows a TV screen with a category list on the left and a six-column program grid on the right,
 * and loads programs in pages of 12 items. Intent extras set the column, mode and labels, and
 * initData asks the presenter for the shelf. showRecommend or showColumnResult then fill the
 * category grid. Selecting a category resets paging and, after a 100 ms wait through
 * MessageHandler, requests two pages; showShelve then replaces, appends or prepends items
 * according to loadMode. currentPage, lastPage, nextPage and pageCount are shared by the load
 * methods, the key interceptors and PageScrollListener, so they must change together. Digits typed
 * on the program grid jump to a page after a three-second pause.
 */
package com.prinolix.ui.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.core.layout.Logger
import com.core.layout.RxSchedulers
import com.module.basemvp.BaseMvpActivity
import com.module.codeprop.AppConfig
import com.module.util.ActivityLauncher
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.RecyclerViewHelper
import com.module.util.TabIconCache
import com.module.util.ToastUtils
import com.module.util.WebLinkHelper
import com.module.view.SelectorDrawable
import com.open.leanback.widget.BaseGridView
import com.open.leanback.widget.OnChildSelectedListener
import com.open.leanback.widget.OnChildViewHolderSelectedListener
import com.rentarex.result.AssetList
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetShelveResult
import com.rentarex.result.PosterList
import com.rentarex.result.RecommendColumnContentDataBean
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.prinolix.R
import com.prinolix.adapter.CategoryAdapter
import com.prinolix.adapter.VodProgramsAdapter
import com.prinolix.d.a.a.RecommendContract
import com.prinolix.presenter.ShelfPresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_vodcategory.*
import kotlinx.android.synthetic.main.layout_vodcategory_search.*

class VodCategoryActivity : BaseMvpActivity<ShelfPresenter>(), RecommendContract.View2 {
    // Chooses how showShelve merges the next result: 0 replaces the list as the first load, 1
    // replaces it for a page jump, 2 appends the following pages and 3 prepends earlier ones.
    private var loadMode = 0
    // Set while a previous-page request started by the up key is running, so repeated key-down
    // events don't start another; cleared on key-up or when the prepended result arrives.
    private var loadingMore = false
    // Total number of 12-item pages for the selected column, taken from the total size in the
    // first result; 0 before anything is loaded.
    private var pageCount = 0
    // Page number of the last item held in assetList, as computed by pageNumberFor.
    private var lastPage = 1
    // Page that the pending jump or previous-page request starts at; it becomes currentPage when
    // the result arrives.
    private var targetPage = 1
    // Page number of the first item in assetList; every offset into the list is counted from here.
    private var currentPage = 1
    // Set one past lastPage while a next-page request is pending, which blocks further requests in
    // loadNextPage until showShelve or showErrorCode sets it back to lastPage.
    private var nextPage = 1
    // Digits typed so far for a page jump; reset to 0 after each jump attempt.
    private var pendingNumber = 0
    private var requesting = false

    private lateinit var categoryAdapter: CategoryAdapter
    private var selectedColumn: ChildColumn? = null

    private var isDefaultCategoryType = false
    private var isFilterFocused = false

    private var firstLevelColumnName: String? = null

    // Posters of the first-level column, used as the background when the selected column has none.
    private var parentPosterList: List<PosterList>? = null
    private var posterDisposable: Disposable? = null

    @JvmField
    var restrictMode = false

    @JvmField
    var categoryIndex = 0

    @JvmField
    var columnId = -1

    @JvmField
    var columnCode = ""

    @JvmField
    var columnName = ""

    @JvmField
    var playEntrance = ""

    @JvmField
    var categoryType = ""

    @JvmField
    var selectedAlias = ""

    @JvmField
    var parentColumnId = -1

    // Runs the delayed program-load and page-jump messages on the main looper.
    private val uiHandler = MessageHandler(this, Looper.getMainLooper())

    // Handles keys on the search and filter buttons; it always returns false, so normal focus
    // movement still happens after these side effects.
    private val searchKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    mIvArrow!!.visibility = View.VISIBLE
                    mVInterval?.visibility = View.GONE
                    if (!restrictMode && v.id == R.id.mLlFilter) {
                        isFilterFocused = true
                        LogUtil.debug(
                            tag,
                            "isFilter  " + isFilterFocused + "   mSearchFilterKeyListener "
                        )
                    }
                    // Posting lets the arrow's visibility change take effect before the header row
                    // scrolls to its right end.
                    mIvArrow!!.post { mScrollView!!.smoothScrollTo(mScrollView!!.width, 0) }
                }

                // Moving down from the filter, or from the search button in restrict mode, selects
                // the first category, which starts its program load.
                KeyEvent.KEYCODE_DPAD_DOWN -> if (!restrictMode && v.id == R.id.mLlFilter) {
                    isFilterFocused = false
                    selectColumn(0)
                } else if (restrictMode && v.id == R.id.mLlSearch) selectColumn(0)

                KeyEvent.KEYCODE_DPAD_UP -> if (!restrictMode && v.id == R.id.mLlFilter) isFilterFocused =
                    false
            }
        }
        false
    }

    // On the category grid, the up key on the first item moves focus to the search button in
    // restrict mode or to the filter otherwise, and consumes the key; every other key passes on to
    // the grid.
    private val interceptKeyListener = BaseGridView.OnKeyInterceptListener { event ->
        if (event.action != KeyEvent.ACTION_DOWN) return@OnKeyInterceptListener false

        var loop = false
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mGridCategory!!.selectedPosition == 0) {
                loop = true
                if (restrictMode)
                    mLlSearch!!.requestFocus()
                else
                    mLlFilter!!.requestFocus()
            }
        }

        if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mIvArrow!!.visibility = View.VISIBLE
            mVInterval?.visibility = View.GONE
            mIvArrow!!.post { mScrollView?.smoothScrollTo(mScrollView!!.width, 0) }

        }

        loop
    }

    private val childHolderListener = PageScrollListener(this)
    private val childSelectedListener = ChildSelectListener(this)

    private val tag = javaClass.simpleName

    private var selectedColumnId = -1
    private val programAdapter = VodProgramsAdapter()
    // Category columns in the order shown in the category grid, so grid positions index directly
    // into this list.
    private var columnList: ArrayList<ChildColumn> = ArrayList()
    // Programs currently loaded, beginning at currentPage; on the first load the program adapter
    // is given this list.
    private var assetList: ArrayList<AssetList> = ArrayList()
    // When false, selecting a category loads no programs and clicking search does nothing.
    private var autoLoad = true

    private fun ignoreError(t: Throwable) {
    }

    private fun updateSelectedId(childColumn: ChildColumn) {
        selectedColumnId = childColumn.id
    }

    private fun setDefaultSelectedId(list: List<ChildColumn>) {
        if (selectedColumnId == -1 && list.isNotEmpty()) selectedColumnId = list[0].id
    }

    // Active and idle icon pairs per category, keyed by column id and filled by
    // buildCoverDrawables.
    private val posterCache = HashMap<Int, SelectorDrawable>()

    override fun createPresenter() = ShelfPresenter(this, this)

    override fun getLayoutId(): Int = R.layout.activity_vodcategory


    override fun setContentView(layoutResID: Int) {
        Logger.log(5, "f")
        super.setContentView(layoutResID)
    }

    override fun initViews() {
        Logger.log(6, "g")
        registerStateListener()
        rlContent.setBackgroundDrawable(DrawableUtils.getDrawable(this, R.mipmap.bg_home))

        // Restrict mode inflates its own search header and shows the adult tips label; the other
        // mode hides that label.
        if (restrictMode) {
            mVsBlSearch.inflate()
            mTvAdultTips!!.visibility = View.VISIBLE
        } else {
            mVsNormalSearch.inflate()
            mTvAdultTips!!.visibility = View.GONE
        }

        mLlSearch!!.setOnKeyListener(searchKeyListener)
        WebLinkHelper.setupTouchListConfig(mGridCategory, true, false, null)
        WebLinkHelper.setupTouchListConfig(mGridProgram, true, false, null)

        mGridCategory!!.setOnKeyInterceptListener(interceptKeyListener)
        mGridProgram!!.setOnChildViewHolderSelectedListener(childHolderListener)

        mGridCategory!!.setOnChildSelectedListener(childSelectedListener)

        RecyclerViewHelper.configure(mGridProgram)
        mGridProgram!!.setOnKeyInterceptListener(BaseGridView.OnKeyInterceptListener { event ->
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && mGridProgram!!.selectedPosition < 6 && currentPage != 1) {
                if (event.action == KeyEvent.ACTION_DOWN && !loadingMore) {
                    loadingMore = true
                    loadPreviousPage()
                    return@OnKeyInterceptListener true
                } else if (event.action == KeyEvent.ACTION_UP) {
                    loadingMore = false
                }
            }

            // In the left column (a position divisible by 6) or on an empty grid, the left key
            // leaves the grid for the filter if it was last focused, or else for the category
            // list, and is consumed.
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (programAdapter.itemCount == 0 || mGridProgram!!.selectedPosition % 6 == 0) {
                    mIvArrow!!.visibility = View.GONE
                    mVInterval?.visibility = View.VISIBLE
                    LogUtil.debug(tag, "isFilter  $isFilterFocused")
                    if (!restrictMode && isFilterFocused) mLlFilter?.requestFocus() else {

                        // Scrolls the header back to its start once the interval view is visible
                        // again.
                        mVInterval?.post {
                            mScrollView?.scrollTo(0,0)
                        }
                        mGridCategory!!.requestFocus()
                    }
                    return@OnKeyInterceptListener true
                }
            }

            false
        })

        mGridProgram!!.setAdapter(programAdapter)
        mGridProgram!!.setWindowAlignmentOffsetPercent(25f)

        // The adapter gets the category type, free flag and restrict mode before any items are
        // set.
        programAdapter.eventCategory = categoryType
        programAdapter.free = isDefaultCategoryType
        programAdapter.restrict = restrictMode
        // Reaching the end of the grid asks for the following pages.
        mGridProgram!!.setOnLoadMoreListener { loadNextPage() }

       // Search opens only while autoLoad is set.
       mLlSearch!!.setOnClickListener { view: View? -> if (autoLoad) openSearch() }
        if (!restrictMode) {
           mLlFilter!!.setOnKeyListener(searchKeyListener)
           mLlFilter!!.setOnClickListener { view: View? ->
                EventTracker.logHomeMenuClick(9)
                EventTracker.logFilterClick()
                EventTracker.logFilterClickFirebase()
                ActivityLauncher.startActivityForTv(appContext, FilterActivity::class.java)
            }
        }

        Logger.log(7, "h")
        initData()
    }

    private fun registerStateListener() {
        // Extras are read only when isActive is false; otherwise the fields keep their current
        // values.
        if (!isActive) {
            parentColumnId = intent.getIntExtra(EXTRA_PARENT_COLUMN_ID, -1)
            columnId = intent.getIntExtra(EXTRA_COLUMN_ID, -1)
            columnCode = intent.getStringExtra(EXTRA_COLUMN_CODE) ?: ""
            columnName = intent.getStringExtra(EXTRA_COLUMN_NAME) ?: ""
            restrictMode = intent.getBooleanExtra(EXTRA_RESTRICT, false)
            categoryType = intent.getStringExtra(EXTRA_CATEGORY_TYPE) ?: ""
            categoryIndex = intent.getIntExtra(EXTRA_CATEGORY_INDEX, 0)
            playEntrance = intent.getStringExtra(EXTRA_PLAY_ENTRANCE) ?: ""
            selectedAlias = intent.getStringExtra(EXTRA_CATEGORY_SELECTED_ALIAS) ?: ""
        }

        // Computed every time, so it follows categoryType whether or not the extras were read.
        isDefaultCategoryType = categoryType == AppConfig.defaultCategoryType()
    }

    private fun initData() {
        // A positive id loads the shelf directly; otherwise the column is looked up by code under
        // the parent column.
        if (columnId > 0) {
            presenter.loadShelve(columnId, null, 1)
        } else {
            presenter.loadShelveByCode(parentColumnId, null, 1, columnCode)
        }
    }

    override fun showLoading() {
        mLoadingView!!.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mLoadingView!!.visibility = View.GONE
    }

    override fun onRequestFinished() {
        mLoadingView!!.visibility = View.GONE
    }

    override fun onStopped() {
        // Disposes the background icon build so its result is not delivered after the screen
        // stops.
        posterDisposable?.dispose()
    }

    // Stores the id reported for a column that was looked up by code.
    override fun onColumnFound(newColumnId: Int) {
        columnId = newColumnId
    }

    private fun scrollToPage(page: Int) {
        // The loaded list begins at currentPage, so a page already in memory starts at offset
        // (page - currentPage) * 12. With currentPage 3 and 24 items, page 4 scrolls locally to
        // position 12, while page 5 (offset 24) is requested.
        if (page >= currentPage && assetList.size > (page - currentPage) * 12) {
            mGridProgram!!.scrollToPosition((page - currentPage) * 12)
            mGridProgram!!.setSelectedPositionSmooth((page - currentPage) * 12)
            return
        }

        // Otherwise the target page is requested, and showShelve replaces the list with it in mode
        // 1.
        loadMode = 1
        targetPage = page

        if (selectedColumn != null) {
            requesting = true
            presenter.loadFavoriteColumn(
                selectedColumn!!.id,
                12,
                targetPage,
                24
            )
        }
    }

    private fun loadPreviousPage() {
        // Requests up to two pages before currentPage, never going below page 1: from page 5 it
        // asks for pages 3 and 4 (24 items), from page 2 only page 1 (12 items).
        targetPage = currentPage - 2
        if (targetPage < 1) targetPage = 1
        val count = (currentPage - targetPage) * 12
        loadMode = 3
        if (selectedColumn != null)
            presenter.loadFavoriteColumn(
                selectedColumn!!.id,
                12,
                targetPage,
                count
            )

    }

    private fun loadNextPage() {
        // Recomputed from the list size, so the check uses the pages actually held.
        lastPage = pageNumberFor(assetList.size)

        // Fetches only when no request is pending and more pages exist. With currentPage 1, 24
        // items and pageCount 5, lastPage is 2, so pages 3 and 4 are requested and nextPage
        // becomes 3; a second call before the reply sees 3 > 2 and does nothing.
        if (nextPage <= lastPage && lastPage <= pageCount - 1) {
            loadMode = 2
            nextPage = lastPage + 1
            if (selectedColumn != null)
                presenter.loadFavoriteColumn(
                    selectedColumn!!.id,
                    12,
                    nextPage,
                    24
                )


        }
    }

    private fun openSearch() {
        EventTracker.logHomeMenuClick(10)
        // Restrict mode opens its own search screen; the normal search gets an empty vod_type
        // extra.
        if (restrictMode) {
            ActivityLauncher.startActivityForTv(appContext, RestrictLevelSearchActivity::class.java)
        } else {
            EventTracker.logHomeMenuClick(7)
            ActivityLauncher.startActivityWithExtras(
                appContext, VodSearchActivity::class.java,
                null
                ) { intent ->
                    intent.putExtra("vod_type", "")
                }
        }
    }

    override fun showRecommend(bean: RecommendColumnContentDataBean) {
        firstLevelColumnName = bean.firstLevelColumnName
        parentPosterList = bean.parentPosterList
        columnList = bean.columnList as ArrayList<ChildColumn>

        // For the default category type, the column whose code matches columnCode moves to the
        // front; this runs before the alias search, so the selection index refers to the reordered
        // list.
        if (isDefaultCategoryType) {
            val n = columnList.size
            for (i in 0 until n) {
                if (columnCode == columnList[i].code) {
                    columnList.add(0, columnList.removeAt(i))
                    break
                }
            }
        }

        // Finds the column whose alias matches selectedAlias; the loop doesn't stop at a match, so
        // the last match wins, and 0 is kept when none matches.
        var selection = 0
        for (i in columnList.indices) {
            if (columnList[i].alias == selectedAlias) {
                selection = i
            }
        }

        categoryAdapter = CategoryAdapter()
        categoryAdapter.replaceAll(columnList)
        categoryAdapter.setTouchListener { position ->
            mGridCategory!!.setSelectedPosition(position)
            selectColumn(position)
        }


        mGridCategory!!.setAdapter(categoryAdapter)
        if (selection != 0) mGridCategory!!.setSelectedPosition(selection)
        mGridCategory!!.requestFocus()

        Observable.fromIterable(columnList)
            .filter { childColumn -> "Todos".equals(childColumn.name, true) || "All" == childColumn.alias }
            .take(1)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { childColumn: ChildColumn -> updateSelectedId(childColumn) },
                { t: Throwable -> ignoreError(t) },
                { setDefaultSelectedId(columnList) })

        prepareCovers(columnList)
    }

    private fun prepareCovers(list: List<ChildColumn>) {
        // Disposes any earlier icon build, so only the latest list fills the cache.
        posterDisposable?.dispose()
        // buildCoverDrawables runs inside fromCallable; its Unit result only signals that
        // applyCovers can hand the cache to the adapter.
        posterDisposable = Observable.fromCallable { buildCoverDrawables(list) }
            .compose(RxSchedulers.ioToMainLite())
            .subscribe(
                { unit -> applyCovers(unit) },
                { t: Throwable -> ignoreError(t) }
            )
    }

    private fun buildCoverDrawables(list: List<ChildColumn>) {
        for (childColumn in list) {
            val activeUrl = TabIconCache.findPosterUrl(
                childColumn.posterList,
                PosterLoader.ImageType.LOGO.label
            )
            val idleUrl = TabIconCache.findPosterUrl(
                childColumn.posterList,
                PosterLoader.ImageType.ICON.label
            )
            // A column gets an icon only when both the LOGO (active) and ICON (idle) posters exist
            // and both drawables load; other columns are skipped and get no cache entry.
            if (activeUrl == null || idleUrl == null) continue

            val active = TabIconCache.loadDrawable(activeUrl)
            val idle = TabIconCache.loadDrawable(idleUrl)

            if (active != null && idle != null) {
                posterCache[childColumn.id] = SelectorDrawable(active, idle)
            }
        }
    }

    private fun applyCovers(unit: Unit) {
        categoryAdapter.setIconCache(posterCache)
    }

    override fun showColumnResult(errCode: String, isSuccess: Boolean) {
        // On success the category list holds a single column built from columnId and columnName,
        // and that column becomes the default.
        if (isSuccess) {
            val childColumn: ChildColumn = ChildColumn()
            childColumn.id = columnId
            childColumn.name = columnName
            childColumn.alias = columnName
            columnList = arrayListOf(childColumn)

            categoryAdapter = CategoryAdapter()
            categoryAdapter.setItems(columnList)
            categoryAdapter.setTouchListener { position ->
                mGridCategory!!.setSelectedPosition(position)
                selectColumn(position)
            }
            mGridCategory!!.setAdapter(categoryAdapter)
            mGridCategory!!.requestFocus()

            selectedColumnId = columnId
        } else showErrorMsg(errCode, true)
    }

    // Page of the last of itemCount items, counted from currentPage: with currentPage 3, 13 items
    // fill 2 pages, giving page 4.
    private fun pageNumberFor(itemCount: Int): Int {
        val remaining = itemCount % 12
        var pages = itemCount / 12
        if (remaining != 0) pages++
        return currentPage - 1 + pages
    }

    // Number of 12-item pages needed, rounded up: 25 items give 3 pages, 24 give 2 and 0 give 0.
    private fun pageCountFor(itemCount: Int): Int {
        val remaining = itemCount % 12
        val pages = itemCount / 12
        return if (remaining == 0) pages else pages + 1
    }

    override fun showShelve(result: GetShelveResult, resultCode: Int) {
        if (!isListEmpty(result.data.assetList)) {
            // loadMode decides the merge; every branch then recomputes lastPage and sets nextPage
            // to it, which lets the next loadNextPage call through.
            if (loadMode == 1) {
                //跳转到指定页
                currentPage = targetPage
                assetList.clear()
                assetList.addAll(result.data.assetList as ArrayList<AssetList>)
                programAdapter.notifyDataSetChanged()
                mTextPage!!.text = "$currentPage/$pageCount"

                mGridProgram!!.scrollToPosition(0)
                mGridProgram!!.setSelectedPositionSmooth(0)
            } else if (loadMode == 2) {
                // Appends the following pages after those already held; currentPage stays the
                // same.
                assetList.addAll(result.data.assetList as ArrayList<AssetList>)
                programAdapter.notifyItemRangeChanged(
                    assetList.size - result.data.assetList!!.size - 1, assetList.size
                )
            } else if (loadMode == 3) {
                // The prepended reply ends the previous-page request started by the up key.
                loadingMore = false

                //向上翻页
                currentPage = targetPage
                // Earlier pages go in front, so currentPage moves back to targetPage and existing
                // items shift down by the inserted count.
                assetList.addAll(0, result.data.assetList as ArrayList<AssetList>)
                programAdapter.notifyItemRangeInserted(0, result.data.assetList!!.size)

                // Keep the focus on the same item after the previous page was inserted
                Looper.myQueue().addIdleHandler {
                    val selectedPosition = mGridProgram!!.selectedPosition
                    if (selectedPosition >= 6) {
                        mGridProgram!!.setSelectedPositionSmooth(selectedPosition - 6)
                    }
                    // The 6 is one grid row; returning false removes the idle handler after its
                    // single run.
                    false
                }
            } else {
                //初始页面
                currentPage = 1

                // The first load takes over the result list itself and derives pageCount from the
                // total size; for example, a total of 30 gives 3 pages.
                assetList = result.data.assetList!! as ArrayList<AssetList>
                programAdapter.setItems(assetList)

                val totalSize = result.data.assetListTotalSize
                programAdapter.spanCount = totalSize

                pageCount = pageCountFor(totalSize)

                mTextTotal!!.text =
                    String.format(getString(R.string.total, totalSize))

                mTextPage!!.text = "$lastPage/$pageCount"
            }

            // After a jump to page 4 that returned 24 items, lastPage becomes 5 and nextPage
            // becomes 5.
            lastPage = pageNumberFor(assetList.size)

            nextPage = lastPage
        } else {
            // An empty reply resets paging only when nothing is loaded yet; an empty extra page
            // keeps the current items.
            if (assetList.size == 0) {
                assetList.clear()
                programAdapter.clearItems()
                programAdapter.spanCount = 0
                resetPaging()
            }
            lastPage = pageNumberFor(assetList.size)
            nextPage = lastPage
        }
    }

    override fun showErrorCode(errCode: String, resultCode: Int) {
        // Setting nextPage back to lastPage lets loadNextPage try again after a failed request.
        requesting = false
        nextPage = lastPage
        showErrorMsg(errCode, true)
    }

    private fun resetPaging() {
        lastPage = 1
        nextPage = 1
        currentPage = 1
        loadMode = 0
        pageCount = 0
        mTextTotal!!.text = ""
        mTextPage!!.text = ""
        programAdapter.spanCount = 0
    }

    private fun selectColumn(position: Int) {
        // Positions past the end of the list are ignored, which also covers an empty list.
        if (position >= columnList.size) return

        selectedColumn = columnList[position]

        mTextTitle!!.text =
            firstLevelColumnName + " > " + LanguageUtils.pickLocalized(
                selectedColumn?.name,
                selectedColumn?.alias
            )

        var posterUrl = PosterLoader.findPosterUrl(
            selectedColumn?.posterList,
            PosterLoader.ImageType.BACKGROUND
        )

        // Falls back to the parent column's background poster when the selected column has none;
        // bg_home is passed as the default drawable.
        if (posterUrl == null || TextUtils.isEmpty(posterUrl))
            posterUrl = PosterLoader.findPosterUrl(
                parentPosterList,
                PosterLoader.ImageType.BACKGROUND
            )

        PosterLoader.loadIntoViewWithDrawable(
            this,
            posterUrl,
            rlContent, DrawableUtils.getDrawable(
                this,
                R.mipmap.bg_home
            ), null, loopCount = 0
        )

        // Old programs are cleared and paging is reset before the new column loads, so page labels
        // and counters never mix two columns.
        assetList.clear()
        programAdapter.clearItems()
        programAdapter.setPlayEntrance(buildPlayEntranceFor(columnList[position]), columnList[position].id)

        resetPaging()

        // Cancels any running program request and restarts a 100 ms timer, so moving quickly
        // through categories loads only the last one selected.
        if (autoLoad) {
            presenter.cancelFavoriteRequest()
            uiHandler.removeMessages(MSG_TIMEOUT_LOAD_PROGRAM)
            uiHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_LOAD_PROGRAM, 100)
        }
    }

    private fun buildPlayEntranceFor(childColumn: ChildColumn?): String {
        // With playEntrance Home and alias Movies this gives Home/Movies; with an empty
        // playEntrance it is just the alias, or an empty string for a null column.
        return if (isStringEmpty(playEntrance))
            childColumn?.alias ?: ""
        else
            "$playEntrance/${columnDisplayName(childColumn)}"
    }

    private fun columnDisplayName(childColumn: ChildColumn?): String {
        // Uses the alias when present, else the name, else an empty string.
        return if (isStringEmpty(childColumn?.alias))
            childColumn?.name ?: ""
        else
            childColumn?.alias ?: ""
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.log(3, "d$keyCode")
        // Digits count only while a program in the grid has focus; the key still goes to the
        // superclass afterwards.
        if (mGridProgram!!.focusedChild != null) {
            when (keyCode) {
                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 -> {
                    // Typing 1 then 2 gives 12; each digit restarts the 3-second timer before the
                    // jump.
                    pendingNumber = pendingNumber * 10 + (keyCode - KeyEvent.KEYCODE_0)
                    mTextInputNumber!!.visibility = View.VISIBLE
                    mTextInputNumber!!.text = pendingNumber.toString()
                    uiHandler.removeMessages(MSG_TIMEOUT_JUMP_PROGRAM)
                    uiHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_JUMP_PROGRAM, 3000)
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    class MessageHandler(activity: VodCategoryActivity, looper: Looper) : Handler(looper) {
        private val activity: VodCategoryActivity = activity

        override fun handleMessage(message: Message) {
            val what = message.what
            if (what == MSG_TIMEOUT_LOAD_PROGRAM) {
                // The delayed category load requests from page 1 with loadMode 0, so showShelve
                // treats the reply as the initial list.
                if (activity.selectedColumn != null) {
                    activity.loadMode = 0
                    activity.presenter.loadFavoriteColumn(
                        activity.selectedColumn!!.id,
                        12,
                        1,
                        24
                    )
                }
            } else if (what == MSG_TIMEOUT_JUMP_PROGRAM) {
                // Only pages 1 to pageCount are accepted; 0 or a page past the end shows the
                // invalid-number toast instead.
                if (activity.pendingNumber > 0 && activity.pendingNumber <= activity.pageCount) {
                    activity.scrollToPage(activity.pendingNumber)
                } else {
                    ToastUtils.showToast(
                        activity.appContext,
                        activity.getString(R.string.tip_invalid_pro_number)
                    )
                }

                // The typed number and its label are cleared whether or not the jump happened.
                activity.pendingNumber = 0
                activity.mTextInputNumber!!.text = ""
                activity.mTextInputNumber!!.visibility = View.GONE
            }
        }
    }

    class PageScrollListener(private val activity: VodCategoryActivity) : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            // Counts position + 1 items from currentPage: position 13 with currentPage 3 means 14
            // items, so the label shows page 4.
            val page = activity.pageNumberFor(position + 1)
            activity.mTextPage!!.text = "$page/${activity.pageCount}"
        }
    }

    class ChildSelectListener(private val activity: VodCategoryActivity) : OnChildSelectedListener {
        override fun onChildSelected(
            parent: ViewGroup,
            view: View,
            position: Int,
            id: Long
        ) {
            // A newly selected category row loads its programs through selectColumn.
            activity.selectColumn(position)
        }
    }

    companion object {
        /**
         * Intent extra keys read by registerStateListener.
         */
        const val EXTRA_PARENT_COLUMN_ID = "extra_parent_column_id"
        const val EXTRA_COLUMN_ID = "extra_column_id"
        const val EXTRA_COLUMN_CODE = "extra_column_code"
        const val EXTRA_COLUMN_NAME = "extra_column_name"
        const val EXTRA_RESTRICT = "extra_restrict"
        const val EXTRA_CATEGORY_TYPE = "extra_category_type"
        const val EXTRA_CATEGORY_INDEX = "extra_category_index"
        const val EXTRA_PLAY_ENTRANCE = "extra_play_entrance"
        const val EXTRA_CATEGORY_SELECTED_ALIAS = "extra_category_selected_alias"

        private const val MSG_TIMEOUT_LOAD_PROGRAM = 10001
        private const val MSG_TIMEOUT_JUMP_PROGRAM = 10002
    }

}
