/*
 * Drives the left side of the live screen: a tab list, a category list of child columns, and a
 * content area that swaps among search, reserve and channel child fragments, with an EPG panel
 * added on top of it. D-pad keys and list selection update currentTab and currentColumnId, hide
 * and show child fragments through fragment transactions, and switch the side panel between a wide
 * category layout and a narrow channel layout. Column and channel data come from ChannelManager
 * caches and from presenter loads, whose results return through the EpgView callbacks and go out
 * to the rest of the screen as EventBus events. EventBus handlers rebuild columnList when the
 * account or restriction state changes, and restoreOrSwitchTab applies the saved or pending tab
 * each time the page is shown.
 */
package com.live.ui.match

import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.rentarex.auth.AuthSession
import com.common.utils.cache.CacheUtils
import com.common.utils.config.CommonUtils
import com.core.layout.Logger
import com.core.layout.RxSchedulers
import com.live.R
import com.live.adapter.CategoryAdapter
import com.live.adapter.TabListAdapter
import com.live.bean.EpgDate
import com.live.channel.contract.EpgContract.EpgPresenter
import com.live.channel.contract.EpgContract.EpgView
import com.live.channel.list.LiveEpgPresenter
import com.live.db.ReservationItem
import com.live.display.getChildColumnTitle
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.FavoriteManager
import com.live.ui.dialog.ReservationDialog
import com.live.view.player.EpgPlayerView
import com.module.basemvp.BasePresenterFragment
import com.module.childlock.dialog.SetPasswordDialog
import com.module.codeprop.AppConfig
import com.module.codeprop.SettingsStore
import com.module.event.ChangeListToAllChannelEvent
import com.module.event.ChangeUserAccountSuccessEvent
import com.module.event.GetAllLiveDataSuccessEvent
import com.module.event.GetChildLiveDataSuccessEvent
import com.module.event.GetLiveDataSuccessEvent
import com.module.event.RequestLiveColumnSuccessEvent
import com.module.event.SelectAllChannelTabEvent
import com.module.event.ShowGuideEvent
import com.module.event.UpdateRestrictStateEvent
import com.module.recommend.cache.RecommendCache
import com.module.util.CoverImageHelper
import com.module.util.PosterLoader
import com.module.view.GuideDialog
import com.module.view.SelectorDrawable
import com.rentarex.AppInitializer
import com.rentarex.bean.EpgProgram
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Channel
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResultData
import com.rentarex.rx.isListEmpty
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.frag_live_content.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

/**
 * 直播内容页（对应 frag_live_content）
 * 承载：左侧 Tab + 分类侧栏 + 右侧内容区（回查/预约/频道列表）+ 节目单弹窗
 */
class LiveContentFragment : BasePresenterFragment<EpgPresenter>(), EpgView,
    EpgPlayerView.EpgListener {

    private val logTag = "LiveContentFrag"
    private var tabAdapter: TabListAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null

    private var searchFragment: SearchLiveFragment? = null
    private var reserveFragment: ReserveFragment? = null
    private var channelFragment: LiveChannelFragment? = null
    private var childLockDialog: SetPasswordDialog? = null
    private var existReserveDialog: ReservationDialog? = null
    /**
     * Set through setOnCloseCallback and invoked by the root layout's monitor callback and by the
     * search and channel child fragments, so all of them close the page through the same
     * owner-supplied action.
     */
    private var onCloseCallback: (() -> Unit)? = null

    /**
     * Timestamp used by isKeyDebounced. It is stamped whenever a column whose restricted flag is
     * "1" gets selected, so up or down keys arriving in the next 400 ms are swallowed.
     */
    var lastKeyTime = 0L
    /**
     * Set once the child-lock check for a restricted column has passed, so later selections of
     * that column load directly. Account and restriction events reset it to false.
     */
    private var restrictChecked = false
    /**
     * Holds only the background poster load started by loadColumnPosters. It is disposed before
     * each new load and again in release.
     */
    private var columnDisposable: Disposable? = null

    // EpgPlayer（嵌在 EpgPanel 内）
    private var epgPlayer: EpgPlayerView? = null
    private var lazyLoad = true
    /**
     * Local copy of the child columns. Index 0 is the column that onColumnsLoaded registers as the
     * all-channel column, and category row p is treated as columnList[p + 1] by the selection
     * handler.
     */
    private val columnList = ArrayList<ChildColumn>()
    /**
     * Keyed by column id. Entries are merged with putAll and never cleared here, so posters from
     * an earlier load stay after a new one.
     */
    private var columnPosterMap = HashMap<Int, SelectorDrawable>()

    // State
    val lastColumnId: Int = CacheUtils
        .getValue(AppInitializer.appContext, "live_last_column_id", -1) as Int
    /**
     * Read once from the cache when the fragment is created, defaulting to the all-channel tab;
     * lastColumnId above is likewise read from the cache once and, being a val, stays fixed for
     * the fragment's lifetime. restoreLastSelection uses both only when currentTab is still -1.
     */
    var lastTab: Int =
        CacheUtils.getValue(AppInitializer.appContext, "live_last_tab", TAB_ALL_CHANNEL) as Int
    /**
     * Holds one of the TabIds values. It stays at -1 until the first restore, which is how
     * restoreOrSwitchTab and the event handlers tell a first showing apart from a return to the
     * page.
     */
    var currentTab: Int = -1          // -1 = 未选择
    /**
     * -1 means no column chosen; showEpgPanel then falls back to the all-channel column id.
     */
    var currentColumnId = -1

    /** Live type from parent: HomeLive / FreeLive / VoiceLive / NewVoiceLive / MatchLive */
    @get:JvmName("parentTypeValue")
    var parentType: String = "HomeLive"

    /**
     * Returns the same value as the parentTypeValue getter; the JvmName keeps the two from
     * clashing on the JVM.
     */
    fun getParentType() = parentType

    /** Focus back to the tab or category list (left of the channel list). */
    fun focusRightPanel() = focusTabList()

    /** Menu "previous": back to the channel played before. */
    fun notifyParentBack() = (parentFragment as LiveFragment).playPreviousChannel()

    override fun onReVisible() {
    }

    override fun getLayoutId() = R.layout.frag_live_content

    // ====================================================================
    // 初始化
    // ====================================================================

    override fun initViews() {
        // The parent fragment must be a LiveFragment; Kotlin's as cast throws ClassCastException
        // otherwise, and the same holds for every parentFragment cast below.
        parentType = (parentFragment as LiveFragment).getDataTag()

        // Click and selection both switch tabs through the same when block. This handler switches
        // even when the list lacks focus, unlike the selection listener, and it does nothing when
        // the tapped tab is already current.
        tabAdapter = TabListAdapter(context!!) { _, position ->
            if (currentTab != position) {
                currentTab = position
                // currentTab is assigned first because hideTabFragments decides what to hide from
                // currentTab, not from position.
                hideTabFragments()
                when (position) {
                    getSearchTab() -> showTabFragment(currentTab)
                    getReserveTab() -> showTabFragment(currentTab)
                    getChannelTab() -> {
                        showTabFragment(currentTab)
                        // Deferred with post so the favorites title and load reach channelFragment
                        // after the show transaction queued just above, not before it.
                        mLlTab.post {
                            channelFragment?.setColumnTitle(resources.getString(R.string.favorite))
                            showFavoriteChannels()
                        }
                    }
                    getAllChannelTab() -> {
                        // For the all-channel tab the channel fragment is only shown again if it
                        // was hidden; the column is reloaded only once columns exist, so before
                        // onColumnsLoaded nothing is requested.
                        if (channelFragment?.isHidden == true) showTabFragment(currentTab)
                        if (columnList.size > 0) {
                            currentColumnId = ChannelManager.getAllColumnId()
                            channelFragment?.setColumnTitle(resources.getString(R.string.live_tab_channel))
                            selectColumn(ChannelManager.getAllColumnId())
                        }
                    }
                }
            }
        }
        mLvTab.adapter = tabAdapter
        tabAdapter!!.notifyDataSetChanged()

        categoryAdapter = CategoryAdapter(context!!)
        mLvCategory.adapter = categoryAdapter
        categoryAdapter!!.notifyDataSetChanged()

        // Listeners touch tabAdapter and categoryAdapter with !!, so they are wired only after
        // both adapters are set.
        setupListeners()
    }


    // ====================================================================
    // 事件监听
    // ====================================================================

    private fun setupListeners() {
        // 根布局按键回调
        mArlContentRoot.setMonitorCallback { onCloseCallback?.invoke() }

        // Tab 列表
        mLvTab.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                // Ignores selection changes while the tab list lacks focus, so setSelection calls
                // made by the restore and reset code do not trigger a tab switch.
                if (!mLvTab.hasFocus()) return
                if (currentTab != position) {
                    currentTab = position
                    hideTabFragments()
                    when (currentTab) {
                        getSearchTab() -> showTabFragment(currentTab)
                        getReserveTab() -> showTabFragment(currentTab)
                        getChannelTab() -> {
                            showTabFragment(currentTab)
                            mLlTab.post {
                                channelFragment?.setColumnTitle(resources.getString(R.string.favorite))
                                showFavoriteChannels()
                            }
                        }
                        getAllChannelTab() -> {
                            if (channelFragment?.isHidden == true) showTabFragment(currentTab)
                            if (columnList.size > 0) {
                                currentColumnId = ChannelManager.getAllColumnId()
                                channelFragment?.setColumnTitle(resources.getString(R.string.live_tab_channel))
                                selectColumn(ChannelManager.getAllColumnId())
                            }
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        mLvTab.onItemClickListener = android.widget.AdapterView.OnItemClickListener { _, _, _, _ ->
        }
        mLvTab.setOnKeyListener { _, keyCode, event -> onTabKey(keyCode, event) }

        // 分类列表
        mLvCategory.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                // An empty column list ignores the selection, since no row can be mapped to a
                // column.
                val count = columnList.size
                if (count <= 0) return
                // Row p maps to columnList[p + 1] because index 0 is the all-channel column,
                // clamped to the last index. With 5 columns, row 2 gives index 3 and row 4 gives
                // index 4, since 5 > 5 fails.
                val safePos = if (count > position + 1) position + 1 else count - 1
                val column = columnList[safePos]
                // The mapping runs before the focus check, but nothing changes unless the category
                // list itself has focus.
                if (!mLvCategory.hasFocus()) {
                    return
                }
                // Any focused category row moves currentTab to the free-channel tab, even when the
                // column is already current.
                currentTab = getFreeChannelTab()
                if (currentColumnId != column.id) {
                    if (channelFragment?.isHidden == true) showTabFragment(currentTab)
                    currentColumnId = column.id
                    channelFragment?.setColumnTitle(categoryAdapter!!.getItem(position).getChildColumnTitle())
                    // A restricted column loads immediately only if the lock was already checked;
                    // otherwise the list is cleared and selectColumn runs from the checkChildLock
                    // callback, which also sets restrictChecked so later selections skip the
                    // check.
                    if (column.restricted == "1") {
                        if (restrictChecked) {
                            channelFragment?.showLock()
                            selectColumn(column.id)
                        } else {
                            channelFragment?.clearData()
                            channelFragment?.checkChildLock {
                                restrictChecked = true
                                selectColumn(column.id)
                            }
                        }
                        // Stamping the time here starts the 400 ms window of isKeyDebounced, so up
                        // or down keys pressed right after a restricted column is reached do not
                        // move past it.
                        lastKeyTime = System.currentTimeMillis()
                    } else {
                        // Unrestricted columns clear any lock panel left over from a restricted
                        // one before loading.
                        channelFragment?.showChannelLayout()
                        channelFragment?.removeChildLockPanel()
                        selectColumn(column.id)
                    }
                } else if (column.restricted == "1") {
                    lastKeyTime = System.currentTimeMillis()
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        mLvCategory.onItemClickListener = android.widget.AdapterView.OnItemClickListener { _, _, _, _ -> }
        mLvCategory.setOnKeyListener { _, keyCode, event -> onCategoryKey(keyCode, event) }
    }

    private fun onTabKey(keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down is handled; key-up returns false so the list's default handling stays in
        // effect.
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // 最后一项：切到分类列表
                val pos = mLvTab.selectedItemPosition
                // Down on the last tab wraps into the category list, forcing row 0 when focus
                // lands. With one column or fewer the key is still consumed, so focus stays on the
                // last tab.
                if (pos == tabAdapter!!.count - 1) {
                    tabAdapter!!.setCanSelect(false)
                    if (columnList.size > 1) {
                        mLvCategory.setForceSelectWhenGetFocus(0, KeyEvent.KEYCODE_DPAD_RIGHT)
                        mLvCategory.requestFocus()
                        hideOverlayFragments()
                    }
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                // Up on the search tab (position 0) wraps to the last category row and shows the
                // channel fragment, making the tab and category lists one vertical loop.
                if (mLvTab.selectedItemPosition == getSearchTab()) {
                    tabAdapter!!.setCanSelect(false)
                    if (columnList.size > 1) {
                        mLvCategory.setForceSelectWhenGetFocus(
                            categoryAdapter!!.count - 1,
                            KeyEvent.KEYCODE_DPAD_RIGHT
                        )
                        mLvCategory.requestFocus()
                        hideOverlayFragments()
                        showTabFragment(getFreeChannelTab())
                    }
                    return true
                }
            }

            // Right moves focus into whichever child fragment is visible and collapses the side
            // panel. The channel fragment takes focus only when it has channels. The key is always
            // consumed, so focus never leaves the tab list by default handling.
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (searchFragment?.isVisible == true) {
                    showChannelLayout()
                    searchFragment!!.requestFirstFocus()
                }
                reserveFragment?.takeIf { it.isVisible }?.let {
                    showChannelLayout()
                    reserveFragment!!.focusDateList()
                }
                channelFragment?.takeIf { it.isVisible }?.let {
                    if (it.hasChannels()) {
                        showChannelLayout()
                        channelFragment!!.focusPanel()
                    }
                }
                return true
            }
        }
        return false
    }

    private fun onCategoryKey(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Inside the debounce window the key is swallowed and the stamp renewed, so a held
                // key stays blocked until 400 ms pass with no key press.
                if (isKeyDebounced()) {
                    lastKeyTime = System.currentTimeMillis(); return true
                }
                // Up on row 0 goes back to the tab list with the all-channel tab forced as its
                // selection; on other rows false lets the list move normally.
                if (mLvCategory.selectedItemPosition == 0) {
                    mLvTab.setForceSelectWhenGetFocus(getAllChannelTab(), KeyEvent.KEYCODE_DPAD_RIGHT)
                    mLvTab.requestFocus()
                    return true
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (isKeyDebounced()) {
                    lastKeyTime = System.currentTimeMillis(); return true
                }
                val pos = mLvCategory.selectedItemPosition
                // Down on the last category row wraps to the first tab, the other half of the loop
                // set up in onTabKey.
                if (pos == categoryAdapter!!.count - 1) {
                    mLvTab.setForceSelectWhenGetFocus(0, KeyEvent.KEYCODE_DPAD_RIGHT)
                    mLvTab.requestFocus()
                    return true
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                channelFragment?.takeIf { it.isVisible }?.let {
                    // With an empty list and no child-lock panel to type the PIN into, focus stays
                    // in the category list.
                    if (!it.hasChannels() && !it.isChildLockShowing()) return true
                    showChannelLayout()
                    // Moving into the channel panel marks the all-channel tab as the tab list's
                    // second-position highlight.
                    tabAdapter!!.setSecondPosition(getAllChannelTab())
                    channelFragment!!.focusPanel()
                }
                // Right is consumed even when the channel fragment is not visible, so focus stays
                // in the category list.
                return true
            }
        }
        return false
    }

    private fun isKeyDebounced(): Boolean {
        // True when fewer than 400 ms have passed since lastKeyTime. With lastKeyTime 10_000, a
        // key at 10_350 is blocked and one at 10_400 is not.
        return System.currentTimeMillis() - lastKeyTime < 400
    }

    // ====================================================================
    // 按键处理
    // ====================================================================

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Visible child fragments get the key in a fixed order, search, then reserve, then
        // channel; the first that returns true ends the dispatch.
        if (searchFragment?.isVisible == true) {
            if (searchFragment?.handleKeyEvent(keyCode, event) == true) return true
        }
        if (reserveFragment?.isVisible == true) {
            if (reserveFragment?.handleKeyEvent(keyCode, event) == true) return true
        }
        if (channelFragment?.isVisible == true) {
            if (channelFragment?.handleKeyEvent(keyCode, event) == true) return true
        }
        return false
    }

    // ====================================================================
    // Tab 内容切换
    // ====================================================================

    /** 隐藏当前 Tab 以外的子页面 */
    private fun hideTabFragments() {
        // Hides the fragments that do not belong to currentTab. The else branch covers the
        // favorites, all-channel and free-channel tabs, which share channelFragment and so leave
        // it showing.
        val transaction = childFragmentManager.beginTransaction()
        when (currentTab) {
            getSearchTab() -> {
                reserveFragment?.let { transaction.hide(it) }
                channelFragment?.let { transaction.hide(it) }
            }

            getReserveTab() -> {
                searchFragment?.let { transaction.hide(it) }
                channelFragment?.let { transaction.hide(it) }
            }

            else -> {
                searchFragment?.let { transaction.hide(it) }
                reserveFragment?.let { transaction.hide(it) }
            }
        }
        // commitAllowingStateLoss lets this run after state has been saved without throwing, at
        // the cost of the change possibly being lost if the state is restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Hides search and reserve whatever currentTab holds; used when focus leaves the tab list for
     * the category list.
     */
    private fun hideOverlayFragments() {
        val transaction = childFragmentManager.beginTransaction()
        reserveFragment?.let { transaction.hide(it) }
        searchFragment?.let { transaction.hide(it) }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Child fragments are created on first use and then reused. Search and reserve are added or
     * shown depending on isAdded, while the channel fragment is added only when first created and
     * shown every later time.
     */
    private fun showTabFragment(tab: Int) {
        val ftTrans = childFragmentManager.beginTransaction()
        when (tab) {
            getSearchTab() -> {
                if (searchFragment == null) {
                    searchFragment = SearchLiveFragment()
                    searchFragment!!.setFocusCallback { onCloseCallback?.invoke() }
                }
                if (searchFragment!!.isAdded) {
                    ftTrans.show(searchFragment!!).commitAllowingStateLoss()
                } else {
                    ftTrans.add(R.id.mFlChildContent, searchFragment!!, "liveSearchFrag")
                        .commitAllowingStateLoss()
                }
            }

            getReserveTab() -> {
                if (reserveFragment == null) {
                    reserveFragment = ReserveFragment()
                }
                if (reserveFragment!!.isAdded) {
                    ftTrans.show(reserveFragment!!).commitAllowingStateLoss()
                } else {
                    ftTrans.add(R.id.mFlChildContent, reserveFragment!!, "liveReserveFrag")
                        .commitAllowingStateLoss()
                }
            }

            // The favorites, all-channel and free-channel tabs share one LiveChannelFragment; only
            // the loaded column and title differ.
            getChannelTab(), getAllChannelTab(), getFreeChannelTab() -> {
                if (channelFragment == null) {
                    channelFragment = LiveChannelFragment()
                    // The right arrow is visible only while the channel panel holds focus.
                    channelFragment!!.setFocusChangeListener { _, hasFocus ->
                        mAflRightArrow.visibility = if (hasFocus) View.VISIBLE else View.GONE
                    }
                    channelFragment?.setCallback {
                        onCloseCallback?.invoke()
                    }
                    ftTrans.add(R.id.mFlChildContent, channelFragment!!, "liveChannelFrag")
                        .commitAllowingStateLoss()
                } else {
                    ftTrans.show(channelFragment!!).commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Tells the parent fragment that this page is ready.
     */
    fun onActivityReady() {
        (parentFragment as LiveFragment).onContentReady()
    }

    /**
     * Replaces columnList with the loaded columns and registers them with ChannelManager. With one
     * column or none, only the list copies change: no all-column id, posters or loads.
     */
    override fun onColumnsLoaded(datas: ArrayList<ChildColumn>) {
        columnList.clear()
        columnList.addAll(datas)
        ChannelManager.setColumns(datas)
        if (columnList.size > 1) {
            // The first column becomes the all-channel column, which is what the position + 1
            // mapping of the category list relies on.
            ChannelManager.setAllColumnId(columnList[0].id)
            Logger.trace("m")
            categoryAdapter?.setChildColumns(columnList)
            loadColumnPosters(columnList)
            // Only HomeLive and NewVoiceLive preload channels here; other types stop after the
            // category list and posters are set.
            if ((parentFragment as LiveFragment).getDataTag() != "HomeLive" &&
                (parentFragment as LiveFragment).getDataTag() != "NewVoiceLive"
            ) {
                return
            }
            // Loads the all-channel column, then the cached last column if it is a different one,
            // then the ChannelManager selected column unless it equals the cached one. Each result
            // arrives through onChannelsReady.
            presenter.loadColumn(ChannelManager.getAllColumnId())
            if (lastColumnId != -1 && lastColumnId != ChannelManager.getAllColumnId()) {
                presenter.loadColumn(lastColumnId)
            }
            if (ChannelManager.getSelectedColumn()?.id != null) {
                if (lastColumnId == ChannelManager.getSelectedColumn()?.id) return
                presenter.loadColumn(ChannelManager.getSelectedColumn()!!.id)
            }
        }
    }

    // ====================================================================
    // 布局切换
    // ====================================================================

    fun showCategoryLayout() {
        // Wide layout: titles and icons shown and the side panel at 253 dp.
        tabAdapter?.setTitleVisible(true)
        categoryAdapter?.setIconsVisible(true)
        // The expanded side panel is 253 dp wide, and the content margin matches it so the two do
        // not overlap.
        mLlTab.layoutParams = FrameLayout.LayoutParams(
            AutoSizeUtils.dp2px(context, 253F), FrameLayout.LayoutParams.MATCH_PARENT
        )
        val contentLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            leftMargin = AutoSizeUtils.dp2px(context, 253F)
        }
        mFlChildContent.layoutParams = contentLp
    }

    fun showChannelLayout() {
        // Collapsed layout: titles and icons hidden, and the side panel and the content margin
        // both set to 80 dp so the content area widens.
        tabAdapter?.setTitleVisible(false)
        categoryAdapter?.setIconsVisible(false)
        mLlTab.layoutParams = FrameLayout.LayoutParams(
            AutoSizeUtils.dp2px(context, 80F), FrameLayout.LayoutParams.MATCH_PARENT
        )
        val contentLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            leftMargin = AutoSizeUtils.dp2px(context, 80F)
        }
        mFlChildContent.layoutParams = contentLp
    }

    // ====================================================================
    // 焦点管理
    // ====================================================================

    fun hasListFocus(): Boolean = mLvTab.hasFocus() || mLvCategory.hasFocus()

    // ====================================================================
    // 恢复上次选中 tab / 刷新 UI
    // ====================================================================

    fun restoreOrSwitchTab() {
        // A currentTab of -1 means the page has not been restored yet, so the saved selection is
        // applied; otherwise the current tab's state is refreshed.
        if (currentTab == -1) {
            restoreLastSelection()
        } else {
            applyTabSelection()
        }
    }

    /** Force-show Search tab and focus its first item. */
    fun showSearchTab() {
        // Sets currentTab before hideTabFragments so search is the one fragment left showing.
        currentTab = getSearchTab()
        hideTabFragments()
        showTabFragment(getSearchTab())
        showChannelLayout()
        mAflRightArrow.visibility = View.GONE
        mFlChildContent.isFocusable = true
        mFlChildContent.requestFocus()
        mLvTab.setSelection(0)
        tabAdapter!!.setSecondPosition(0)
        // Request focus after layout settles
        mLvTab.post { searchFragment!!.requestFirstFocus() }
    }

    private fun restoreLastSelection() {
        // For MatchLive, NewVoiceLive and VoiceLive the saved tab is overridden with the
        // all-channel tab and the ChannelManager current secondary column. FreeLive restores its
        // free column and returns, so the lastTab switch below never runs for it.
        when (parentType) {
            "MatchLive", "NewVoiceLive", "VoiceLive" -> {
                currentColumnId = ChannelManager.getCurrentSecondary()
                lastTab = getAllChannelTab()
            }

            "FreeLive" -> {
                currentTab = getFreeChannelTab()
                currentColumnId = ChannelManager.getFreeColumnId()
                showTabFragment(getFreeChannelTab())
                showChannelLayout()
                mFlChildContent.isFocusable = true
                mFlChildContent.requestFocus()
                // findCategoryPosition already subtracts one for the all-channel column, so a
                // positive result is a category row; values of 0 or less leave the selection as it
                // is.
                val pos = findCategoryPosition()
                if (pos > 0) {
                    mLvCategory.setSelection(pos)
                }
                tabAdapter!!.setSecondPosition(getAllChannelTab())
                return
            }
        }

        // Search, reserve and favorites as saved tabs all reopen as the all-channel tab; a saved
        // value outside the five tab ids leaves everything untouched.
        when (lastTab) {
            getAllChannelTab(), getChannelTab(), getSearchTab(), getReserveTab() -> {
                currentTab = getAllChannelTab()
                showTabFragment(getAllChannelTab())
                showChannelLayout()
                mFlChildContent.isFocusable = true
                mFlChildContent.requestFocus()
                mLvTab.setSelection(getAllChannelTab())
                tabAdapter!!.setSecondPosition(getAllChannelTab())
            }

            getFreeChannelTab() -> {
                currentTab = getFreeChannelTab()
                // The cached column is reused only for the free-channel tab.
                currentColumnId = lastColumnId
                showTabFragment(getFreeChannelTab())
                showChannelLayout()
                mFlChildContent.isFocusable = true
                mFlChildContent.requestFocus()
                val pos = findCategoryPosition()
                if (pos > 0) {
                    mLvCategory.setSelection(pos)
                }
                tabAdapter!!.setSecondPosition(getAllChannelTab())
            }
        }
    }

    private fun applyTabSelection() {
        when (currentTab) {
            // Returning to the page while search or reserve was current resets it to the
            // all-channel tab, clears the list and reloads the all-channel column in a posted step
            // after the show transaction.
            getSearchTab(), getReserveTab() -> {
                currentTab = getAllChannelTab()
                channelFragment?.clearData()
                // If the current column is the ChannelManager tertiary column, any lock panel left
                // from it is removed before the all-channel list is shown.
                val isAdultColumn = currentColumnId == ChannelManager.getTertiaryColumn()?.id
                if (isAdultColumn) {
                    channelFragment?.showChannelLayout()
                    channelFragment?.removeChildLockPanel()
                }
                showTabFragment(getAllChannelTab())
                showChannelLayout()
                mLvTab.setSelection(getAllChannelTab())
                tabAdapter!!.setSecondPosition(getAllChannelTab())
                mLvTab.post {
                    currentColumnId = ChannelManager.getAllColumnId()
                    channelFragment?.setColumnTitle(resources.getString(R.string.live_tab_channel))
                    selectColumn(ChannelManager.getAllColumnId())
                }
            }

            getAllChannelTab() -> {
                showTabFragment(getAllChannelTab())
                showChannelLayout()
                channelFragment?.showChannelLayout()
                channelFragment?.removeChildLockPanel()
                // The all-channel tab keeps its loaded list and only refreshes which channels can
                // play.
                channelFragment?.checkPlayableChannels()
                tabAdapter!!.setSecondPosition(getAllChannelTab())
            }

            getFreeChannelTab() -> {
                showTabFragment(getFreeChannelTab())
                showChannelLayout()
                // For the tertiary column the lock check runs again unless the selected channel's
                // restricted flag is "1" or the check already passed; in those cases the column
                // loads directly.
                if (currentColumnId == ChannelManager.getTertiaryColumn()?.id) {
                    val selectedChannel = ChannelManager.getSelectedChannel()
                    if (selectedChannel?.restricted != "1" && !restrictChecked) {
                        channelFragment?.clearData()
                        channelFragment?.checkChildLock(true) {
                            restrictChecked = true
                            selectColumn(currentColumnId)
                        }
                        lastKeyTime = System.currentTimeMillis()
                    } else {
                        selectColumn(ChannelManager.getTertiaryColumn()!!.id)
                    }
                } else {
                    channelFragment?.checkPlayableChannels()
                    // If the highlighted row no longer maps to the current column, the row is
                    // moved to match it. Row p is columnList[p + 1], so 3 columns and row 1 give
                    // index 2.
                    if (columnList.size > mLvCategory.selectedItemPosition + 1) {
                        val id = columnList[mLvCategory.selectedItemPosition + 1].id
                        if (id != currentColumnId) {
                            selectCategoryById(currentColumnId)
                        }
                    }
                }
                tabAdapter!!.setSecondPosition(getAllChannelTab())
            }

            getChannelTab() -> {
                showTabFragment(getChannelTab())
                showChannelLayout()
                showFavoriteChannels()
                tabAdapter!!.setSecondPosition(getChannelTab())
            }
        }
        // Runs last so the fragments of any tab chosen above are left showing and the others
        // hidden.
        hideTabFragments()
    }

    /**
     * Selects the category row of the column with this id, at index minus one for the all-channel
     * column. An unknown id leaves the selection as it is.
     */
    private fun selectCategoryById(columnId: Int) {
        columnList.forEachIndexed { index, column ->
            if (column.id == columnId) {
                mLvCategory.setSelection(index - 1)
                return
            }
        }
    }

    /**
     * Column id -1 with the favorites flag asks the channel fragment for favorite channels rather
     * than a column.
     */
    fun showFavoriteChannels() {
        channelFragment?.clearData()
        channelFragment?.loadChannelData(-1, false, true)
    }

    /**
     * Channels cached for the column are shown at once. An all-channel column with no cache
     * returns without a request; any other column clears the list and asks the presenter, whose
     * result comes back through onChannelsReady.
     */
    fun selectColumn(columnId: Int) {
        val isAllColumn = columnId == ChannelManager.getAllColumnId()
        if (!ChannelManager.getColumnChannelCache(columnId).isListEmpty()) {
            channelFragment?.loadChannelData(columnId, isAllColumn, false)
            return
        }
        if (isAllColumn) {
            return
        }
        channelFragment?.clearData()
        presenter.loadColumn(columnId)
    }

    /**
     * Widens the panel back to the category layout. On the free-channel tab focus goes to the
     * category list and the tab highlight is cleared with -1; on every other tab the tab list
     * takes focus.
     */
    fun focusTabList() {
        showCategoryLayout()
        mAflRightArrow.visibility = View.GONE
        if (currentTab == getFreeChannelTab()) {
            mLvCategory.requestFocus()
            tabAdapter!!.setSecondPosition(-1)
            return
        }
        mLvTab.requestFocus()
    }

    fun showEpgPanel(channel: Channel) {
        // Any existing panel is removed first, so at most one view with the live_epg_panel id sits
        // in the root.
        removePlayer()
        val player = EpgPlayerView(context!!)
        epgPlayer = player
        player.setParentType(parentType)
        epgPlayer?.id = R.id.live_epg_panel
        epgPlayer?.setOnLiveEpgListener(this)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The panel starts 533 dp from the left of the content root.
        layoutParams.leftMargin = AutoSizeUtils.dp2px(context, 533F)
        mArlContentRoot.addView(epgPlayer, layoutParams)
        presenter.loadEpg(channel, player)
        // EpgManager always gets a column: the all-channel id while no column has been chosen,
        // otherwise the current one.
        if (currentColumnId == -1) {
            EpgManager.setCurrentColumn(ChannelManager.getAllColumnId())
        } else {
            EpgManager.setCurrentColumn(currentColumnId)
        }
    }

    /**
     * Returns the column's index in columnList minus one, its category row. It is -2 when the
     * column is not found, when fewer than two columns exist or when no column is chosen.
     */
    private fun findCategoryPosition(): Int {
        var pos = -1
        if (columnList.size > 1 && currentColumnId != -1) {
            var index = 0
            var found = -1
            for (col in columnList) {
                if (col.id == currentColumnId) {
                    found = index
                }
                index++
            }
            pos = found
        }
        return pos - 1   // offset for the "All Channel" item
    }

    // ====================================================================
    // 获取当前分类名
    // ====================================================================

    fun getParentLiveType(): String {
        // Empty string when columns are not loaded or the current column is not among them.
        if (columnList.size > 1 && currentColumnId != -1) {
            for (col in columnList) {
                if (currentColumnId == col.id) {
                    return col.getChildColumnTitle()
                }
            }
        }
        return ""
    }

    // ====================================================================
    // 生命周期
    // ====================================================================

    fun stopPlayback() {
        // Drops the EPG panel, then releases the presenter.
        removePlayer()
        presenter.release()
    }

    fun isLoad(): Boolean = lazyLoad

    /** Subscribes to the live events of LiveEventIndex. */
    override fun useEventBus(): Boolean = true

    override fun createPresenter(): EpgPresenter = LiveEpgPresenter(this, this)

    // ====================================================================
    // 频道列表加载
    // ====================================================================

    private fun loadChannelColumn(columnId: Int) {
        // Switches state to the all-channel tab and the given column before building the list, so
        // the tab list shows the right row while the work runs.
        currentTab = getAllChannelTab()
        currentColumnId = columnId
        mLvTab.setSelection(getAllChannelTab())

        val unsafeChannels = ChannelManager.getColumnChannels(columnId)
        // Favorites and locks are marked on the list in place, and the map steps hand the same
        // list on. The last played channel is restored using the last_sort setting and the code of
        // the selected channel or the first one. When that fails or the list is empty, an empty
        // list is emitted.
        Observable.just(unsafeChannels)
            .map { channels ->
                FavoriteManager.markFavorites(channels)
                channels
            }
            .map { channels ->
                ChannelManager.markLockedChannels(channels)
                channels
            }
            .map { channels ->
                if (!channels.isListEmpty()) {
                    val target = ChannelManager.getSelectedChannel()
                        ?: channels[0]
                    val savedChannelCode = target.channelCode
                    val restored = ChannelManager.restoreLastPlayed(
                        SettingsStore.getValue("last_sort", 0),
                        savedChannelCode,
                        channels,
                        { unsafeChannels },
                        { index -> ChannelManager.setCurrentIndex(index) }
                    )
                    if (restored) {
                        ChannelManager.setCurrentSecondary(columnId)
                        return@map channels
                    }
                }
                ArrayList<Channel>()
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ channels ->
                ChannelManager.setMosaicMode(false)
                ChannelManager.setChannels(channels)
                (parentFragment as LiveFragment).refreshPlayerOverlay()
            }, { it.printStackTrace() })
    }

    // ====================================================================
    // EpgView 实现
    // ====================================================================

    override fun onChannelsReady(columnId: Int) {
        // The all-channel column posts a sticky event, so subscribers registering later still
        // receive it; other columns post a sticky child event carrying the parent type.
        if (ChannelManager.getAllColumnId() == columnId) {
            Logger.trace("n")
            android.util.Log.i("LISTPERF", "canais ao vivo PRONTOS (col=$columnId) -> postSticky GetAllLiveDataSuccessEvent")
            EventBus.getDefault().postSticky(GetAllLiveDataSuccessEvent(columnId))
            // Only NewVoiceLive in mosaic mode rebuilds the playing list from the all-channel
            // column here.
            if (parentType == "NewVoiceLive" && ChannelManager.isMosaicMode()) {
                loadChannelColumn(columnId)
            }
        } else {
            EventBus.getDefault().postSticky(GetChildLiveDataSuccessEvent(columnId, parentType))
        }
        // The non-sticky GetLiveDataSuccessEvent goes out only for the column to start on: the
        // cached last column, or the all-channel column when nothing was cached (lastColumnId -1).
        if ((lastColumnId == -1 && ChannelManager.getAllColumnId() == columnId) || lastColumnId == columnId) {
            ChannelManager.setUpdateEnabled(false)
            EventBus.getDefault().post(GetLiveDataSuccessEvent(columnId, parentType))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the page closes the channel menu and the EPG panel and releases the presenter.
        if (hidden) {
            channelFragment?.dismissMenu()
            stopPlayback()
        }
    }

    // ====================================================================
    // EpgPlayerView.EpgListener 实现
    // ====================================================================

    override fun onDateSelected(epgDate: EpgDate?) {
        // Favorites and all-channel tabs load the programmes under the all-channel column id;
        // every other tab uses the current column.
        val columnId = if (currentTab == getChannelTab() || currentTab == getAllChannelTab()) {
            ChannelManager.getAllColumnId()
        } else {
            currentColumnId
        }
        presenter.loadProgramsForDate(epgDate, columnId)
    }

    override fun loadProgramsAt(
        dates: ArrayList<EpgDate>,
        position: Int, movingUp: Boolean
    ) {
        presenter.loadProgramsAt(dates, position, movingUp)
    }

    override fun closeEpgPanel() {
        // Focus returns to the channel panel once the EPG view is gone.
        removePlayer()
        channelFragment?.focusPanel()
        presenter.release()
    }

    private fun removePlayer() {
        val psView = mArlContentRoot.findViewById<EpgPlayerView>(R.id.live_epg_panel)
        psView?.let { mArlContentRoot.removeView(it) }
        epgPlayer = null
    }

    override fun onEpgProgramSelected(epgDate: EpgDate, epgProgram: EpgProgram) {
        presenter.setReminder(epgDate, epgProgram)
    }

    override fun onEpgProgramClick(epgProgram: EpgProgram) {
        presenter.playSelectedChannel(epgProgram)
    }

    // ====================================================================
    // EpgView 状态
    // ====================================================================

    /** True while a past programme plays (catch-up): the channel rows then follow the EPG channel. */
    override fun isPlayBackMode(): Boolean = (parentFragment as LiveFragment).isPlayBackMode()
    /**
     * An absent content id becomes an empty string.
     */
    override fun getCurrentContentId(): String = (parentFragment as LiveFragment).getCurrentContentId() ?: ""

    override fun setProgramList(epgPrograms: ArrayList<EpgProgram>) {
        // Programme callbacks are dropped when no EPG panel is open, for example when a load
        // finishes after the panel was closed.
        val player = epgPlayer ?: return
        player.setProgramList(epgPrograms)
    }

    override fun showNoPrograms() {
        val player = epgPlayer ?: return
        player.showNoPrograms()
    }

    override fun onDayEmpty(movingUp: Boolean) {
        val player = epgPlayer ?: return
        player.onDayEmpty(movingUp)
    }

    override fun setProgramListAt(programList: ArrayList<EpgProgram>, position: Int) {
        val player = epgPlayer ?: return
        player.setProgramListAt(programList, position)
    }

    override fun onNoMoreDays(movingUp: Boolean) {
        val player = epgPlayer ?: return
        player.onNoMoreDays(movingUp)
    }

    override fun release() {
        // Only the poster load is disposed; the presenter's own work is released through
        // presenter.release.
        val disposable = columnDisposable ?: return
        disposable.dispose()
    }

    override fun refreshPrograms() {
        val player = epgPlayer ?: return
        player.refreshPrograms()
    }

    // ====================================================================
    // 表行弹窗（重叠预约）
    // ====================================================================

    override fun showExistReserveDialog(
        channel: Channel,
        epgDate: EpgDate,
        program: EpgProgram,
        existingReserve: ReservationItem
    ) {
        // The same format string gets its arguments in a different order by locale: start time,
        // reservation name, channel name in Chinese, and otherwise reservation name, start time,
        // channel name.
        val msg = if (CommonUtils.isChinese()) {
            String.format(
                getString(R.string.dialog_exist_tip_format),
                existingReserve.startTime, existingReserve.name, channel.name
            )
        } else {
            String.format(
                getString(R.string.dialog_exist_tip_format),
                existingReserve.name, existingReserve.startTime, channel.name
            )
        }
        existReserveDialog = ReservationDialog.newInstance(0, msg, true)
        // Confirming replaces the existing reservation with the new programme; the dismiss
        // listener clears the field so a later call starts with a new dialog.
        existReserveDialog?.setPositiveClickListener {
            presenter.replaceReserve(channel, epgDate, program, existingReserve)
            existReserveDialog?.dismiss()
        }
        existReserveDialog?.setDismissListener { existReserveDialog = null }
        existReserveDialog?.showDialog(childFragmentManager, "ExistReserveDialog")
    }

    // ====================================================================
    // 回查家长锁弹窗关闭
    // ====================================================================

    fun dismissChildLock() {
        // A dialog that is not visible is only forgotten, not dismissed.
        childLockDialog?.let {
            if (it.isVisible) it.dismissAllowingStateLoss()
        }
        childLockDialog = null
    }

    // ====================================================================
    // 重置到频道 Tab
    // ====================================================================

    fun resetToChannelTab() {
        // Forces the all-channel tab, clears any lock panel and points the column at the
        // all-channel id. The all-channel column is reloaded only if the channel fragment still
        // reports a child lock showing after the panel removal.
        EpgManager.setPlaybackActive(true)
        currentTab = getAllChannelTab()
        channelFragment?.clearData()
        hideTabFragments()
        showTabFragment(getAllChannelTab())
        showChannelLayout()
        channelFragment?.showChannelLayout()
        channelFragment?.removeChildLockPanel()
        mLvTab.setSelection(getAllChannelTab())
        tabAdapter!!.setSecondPosition(getAllChannelTab())
        currentColumnId = ChannelManager.getAllColumnId()
        if (channelFragment?.isChildLockShowing() == true) {
            channelFragment?.setColumnTitle(resources.getString(R.string.live_tab_channel))
            selectColumn(ChannelManager.getAllColumnId())
        }
    }

    // ====================================================================
    // 分类海报加载
    // ====================================================================

    private fun loadColumnPosters(columns: List<ChildColumn>) {
        // A load still running from an earlier call is disposed so its result cannot overwrite
        // this one.
        columnDisposable?.dispose()
        columnDisposable = Observable.fromCallable {
            val posterMap = HashMap<Int, SelectorDrawable>()
            for (column in columns) {
                val logoUrl = CoverImageHelper.findPosterUrl(
                    column.posterList, PosterLoader.ImageType.LOGO.label
                )
                val iconUrl = CoverImageHelper.findPosterUrl(
                    column.posterList, PosterLoader.ImageType.ICON.label
                )
                // Columns lacking either the logo or the icon URL, or whose drawables fail to
                // load, are skipped and get no entry in the map.
                if (logoUrl == null || iconUrl == null) continue
                val logoDrawable = CoverImageHelper.loadDrawable(logoUrl)
                val iconDrawable = CoverImageHelper.loadDrawable(iconUrl)
                if (logoDrawable == null || iconDrawable == null) continue
                posterMap[column.id] = SelectorDrawable(logoDrawable, iconDrawable)
            }
            posterMap
        }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ posterMap ->
                columnPosterMap.putAll(posterMap)
                categoryAdapter?.setImageMap(columnPosterMap)
            }, { it.printStackTrace() })
    }

    // ====================================================================
    // EventBus 事件处理
    // ====================================================================

    @org.greenrobot.eventbus.Subscribe(
        sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    /**
     * Sticky, so a column event posted before this fragment registered still starts the request.
     */
    fun requestLiveColumnSuccess(event: RequestLiveColumnSuccessEvent) {
        presenter.requestColumns()
    }

    @org.greenrobot.eventbus.Subscribe
    fun changeListToAllChannel(event: ChangeListToAllChannelEvent) {
        // Before the first restore only lastTab changes, so restoreLastSelection later opens the
        // all-channel tab; afterwards currentTab changes directly.
        if (currentTab == -1) {
            lastTab = getAllChannelTab()
        } else {
            currentTab = getAllChannelTab()
        }
        currentColumnId = ChannelManager.getAllColumnId()
        channelFragment?.setColumnTitle(getString(R.string.live_tab_channel))
        selectColumn(ChannelManager.getAllColumnId())
    }

    @org.greenrobot.eventbus.Subscribe(
        threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    fun changeUserAccountSuccess(event: ChangeUserAccountSuccessEvent) {
        // Rebuilds columnList from the cached column data. With no cache entry the list stays
        // empty and the adapter is not updated, since the size check below fails.
        columnList.clear()
        var isFree = false
        var needAddBindLogin = false
        var existTab = false

        restrictChecked = false
        val data = RecommendCache.get(AppConfig.getLiveColumnCacheKey()) as? GetColumnContentsResultData
        data?.childColumnList?.let {
            columnList.addAll(it)
            // Both columns are taken by ChannelManager index before anything is removed, so the
            // later removals do not shift which columns they name.
            val bindLogin = columnList[ChannelManager.getSecondaryIndex()]
            val free = columnList[ChannelManager.getPrimaryIndex()]
            // With restricted status "1" and a logged-in or binding user, the secondary column
            // moves to index 2, or to the end with one column or none; otherwise it is dropped and
            // any lock panel cleared.
            if (UserSessionManager.getUserInfo()?.restrictedStatus == "1" &&
                (AuthSession.instance.isLoggedIn() || AuthSession.instance.isBindingRequired())
            ) {
                columnList.remove(bindLogin)
                if (columnList.size > 1) columnList.add(2, bindLogin) else columnList.add(bindLogin)
                isFree = false
            } else {
                columnList.remove(bindLogin)
                channelFragment?.showChannelLayout()
                channelFragment?.removeChildLockPanel()
                isFree = true
            }
            val identity = UserSessionManager.getUserInfo()?.userIdentity
            // Identity "3" or "4", or no login, removes the primary-index column from the list.
            if (identity == "3" || UserSessionManager.getUserInfo()?.userIdentity == "4" || (!AuthSession.instance.isLoggedIn())) {
                columnList.remove(free)
                needAddBindLogin = true
            } else {
                needAddBindLogin = false
            }
        }
        if (columnList.size > 1) {
            if (isFree && (currentColumnId == ChannelManager.getTertiaryColumn()?.id)) {
                existTab = true
            }
            // When the current column has just been dropped and the page was already restored,
            // currentTab is set to search so the next applyTabSelection resets to the all-channel
            // tab.
            if ((existTab || (needAddBindLogin && currentColumnId == ChannelManager.getFreeColumnId())) && currentTab != -1) {
                currentTab = getSearchTab()
            }
            categoryAdapter?.setChildColumns(columnList)
        }
    }

    @org.greenrobot.eventbus.Subscribe(
        threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    fun updateRestrictStateEvent(event: UpdateRestrictStateEvent) {
        restrictChecked = false
        var tabExist = false

        // With restricted status "1" and a logged-in or binding user, the tertiary column is
        // inserted at index 2, or appended with one column or none, and nothing else changes.
        if (UserSessionManager.getUserInfo()?.restrictedStatus == "1" &&
            (AuthSession.instance.isLoggedIn() || AuthSession.instance.isBindingRequired())
        ) {
            val tertiaryColumn = ChannelManager.getTertiaryColumn()
            tertiaryColumn?.let {
                if (columnList.size > 1) columnList.add(2, it) else columnList.add(it)
                categoryAdapter?.setChildColumns(columnList)
            }
            return
        }
        var selected = -1
        // Otherwise the tertiary column is removed by id. When it was the current column, the page
        // falls back to search so the next applyTabSelection resets to all channels, the lock
        // panel is cleared and the parent shows picture-in-picture.
        for (i in columnList.indices) {
            if (columnList[i].id == ChannelManager.getTertiaryColumn()?.id) {
                selected = i
                break
            }
        }
        if (selected != -1) columnList.removeAt(selected)
        categoryAdapter?.setChildColumns(columnList)
        if (currentColumnId == ChannelManager.getTertiaryColumn()?.id) tabExist = true
        if (tabExist) {
            if (currentTab != -1) currentTab = getSearchTab()
            channelFragment?.showChannelLayout()
            channelFragment?.removeChildLockPanel()
            (parentFragment as LiveFragment).showPip()
        }
    }

    @org.greenrobot.eventbus.Subscribe(
        threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    fun EventShowGuide(event: ShowGuideEvent) {
        // The EPG guide is shown only while this fragment is resumed; other guide types are
        // ignored.
        if (event.type == GuideDialog.GuideType.EPG && this.isResumed) {
            showGuide()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun selectChannelTab(event: SelectAllChannelTabEvent) {
        // Only VoiceLive reacts, and only when not already on the all-channel tab. Visible: focus
        // is moved with the all-channel tab forced. Hidden: the state switches quietly and the
        // all-channel column reloads once columns exist.
        if (parentType == "VoiceLive" && currentTab != getAllChannelTab()) {
            if (this.isVisible) {
                mLvTab.setForceSelectWhenGetFocus(
                    getAllChannelTab(),
                    KeyEvent.KEYCODE_DPAD_RIGHT
                )
                mLvTab.requestFocus()
            } else {
                currentTab = getAllChannelTab()
                hideTabFragments()
                if (columnList.size > 0) {
                    currentColumnId = ChannelManager.getAllColumnId()
                    channelFragment?.setColumnTitle(getString(R.string.live_tab_channel))
                    selectColumn(ChannelManager.getAllColumnId())
                }
            }
        }
    }

    private fun showGuide() {
        val epgGuideDialog = GuideDialog()
        // The guide points right from the arrow image, shifted 33 dp left, and its dismissal posts
        // EPG_DONE so the next guide step can follow.
        epgGuideDialog.setTargetView(mIvRightArrow)
        epgGuideDialog.setDirection(GuideDialog.ArrowDirection.RIGHT)
        epgGuideDialog.setCustomLayoutRes(R.layout.layout_guide_epg_right)
        epgGuideDialog.setOffset(-AutoSizeUtils.dp2px(context, 33F), 0)
        epgGuideDialog.setDismissListener {
            EventBus.getDefault().post(ShowGuideEvent(GuideDialog.GuideType.EPG_DONE))
        }
        epgGuideDialog.show(childFragmentManager, "GuideDialog")
    }

    // ====================================================================
    // 关闭回调
    // ====================================================================

    fun setOnCloseCallback(callback: () -> Unit) {
        onCloseCallback = callback
    }

    fun clearCloseCallback() {
        onCloseCallback = null
    }

    companion object TabIds {
        /**
         * Ids equal the tab list's row positions, since selection handlers assign the row position
         * to currentTab directly. The free-channel id stands for a selection made in the category
         * list.
         */
        private val TAB_SEARCH = 0 // 回查
        private val TAB_RESERVE = 1  // 预约
        private val TAB_CHANNEL = 2  // 频道（收藏）
        private val TAB_ALL_CHANNEL = 3  // 频道（全频道）
        private val TAB_FREE_CHANNEL = 4  // 免费频道（二级分类）

        fun getSearchTab() = TAB_SEARCH
        fun getReserveTab() = TAB_RESERVE
        fun getChannelTab() = TAB_CHANNEL
        fun getAllChannelTab() = TAB_ALL_CHANNEL
        fun getFreeChannelTab() = TAB_FREE_CHANNEL
    }
}
