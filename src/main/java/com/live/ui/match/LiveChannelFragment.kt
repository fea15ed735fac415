/*
 * Shows one column of live channels in a D-pad driven list and turns list keys, menu picks, clicks
 * and bus events into presenter calls such as load, play, favourite, lock and sort. The presenter
 * returns results through the view callbacks here (setData, setChannels, updateEpg, icon updates),
 * and refreshChannelList scans the result for the channel now playing before passing the list to
 * the adapter. Focus moves between the channel list, the adult-disable header text and an optional
 * child-lock panel, and leaving to the left is handed to the parent LiveContentFragment. Most
 * methods cast parentFragment to that class, so the fragment works only when hosted by it, and
 * columnType (taken from the parent in initViews) decides which loads and which favourite, lock
 * and sort actions are allowed.
 */
package com.live.ui.match

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.core.sysopt.mark.live.ChannelPanelRootView
import com.download.util.ClickUtils
import com.core.layout.RxSchedulers
import com.live.R
import com.live.adapter.ChannelAdapter
import com.live.channel.contract.ChannelListContract
import com.live.ui.match.LiveContentFragment as LiveContentFrag
import com.live.channel.list.ChannelListPresenter
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.FavoriteManager
import com.live.ui.dialog.LiveMenuDialog
import com.live.view.AdultControlPanel
import com.module.basemvp.BasePresenterFragment
import com.module.childlock.listener.LockPrefs
import com.module.event.GetAllLiveDataSuccessEvent
import com.module.event.GetChildLiveDataSuccessEvent
import com.module.event.GetLiveFavoriteSucEvent
import com.module.event.HideContentFragmentEvent
import com.module.event.HideLockViewEvent
import com.module.event.LiveGuideShow
import com.module.event.PlaySelectedChannelListEvent
import com.module.event.PreAllLiveDataEvent
import com.module.event.RefreshLockEvent
import com.module.event.SetVoiceSearchLiveDataEvent
import com.module.event.ShowGuideEvent
import com.module.event.UpdatePlayIndexItemEvent
import com.module.util.EventTracker
import com.module.util.ToastUtil
import com.module.view.AutoFocusedTextView
import com.module.view.GuideDialog
import com.rentarex.bean.ChannelEpg
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Channel
import com.therouter.TheRouter
import com.widget.custom.MemoryListView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * LiveChannelFragment - 频道列表Fragment
 */
class LiveChannelFragment : BasePresenterFragment<ChannelListContract.ChannelListPresenter>(),
    ChannelListContract.ChannelListView {

    /**
     * Created in initViews; every method that touches it assumes initViews has run, and only
     * getFavListSucMessage checks isInitialized first.
     */
    private lateinit var channelAdapter: ChannelAdapter
    /**
     * Kept after show so dismissMenu can close the dialog that is open; each requestMenu replaces
     * it with a new instance.
     */
    private var menuDialog: LiveMenuDialog? = null
    /**
     * Non-null only while checkChildLock has added a panel; removeChildLockPanel sets it back to
     * null after detaching it.
     */
    private var childLockPanel: AdultControlPanel? = null
    /**
     * Set from outside through setCallback and run by the child-lock panel's key callback; a null
     * value makes that callback do nothing.
     */
    private var callback: (() -> Unit)? = null
    private var canLoad = true
    private val logTag = "LiveChannelFrag"
    /**
     * Keeps "HomeLive" until initViews copies the parent's type; the values "FreeLive",
     * "MatchLive", "VoiceLive" and "NewVoiceLive" choose the loading and the allowed actions
     * below.
     */
    var columnType = "HomeLive"
        private set


    override fun createPresenter(): ChannelListContract.ChannelListPresenter {
        return ChannelListPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_live_channel
    }

    /**
     * Reads rootView on each access, so it is null before the view exists and after it is gone;
     * the many !! uses below assume it is present.
     */
    private val mRootView: View? get() = rootView

    override fun onReVisible() {}

    override fun initData() {
    }

    /** Subscribes to the live events of LiveEventIndex. */
    override fun useEventBus(): Boolean = true

    fun isCanLoad(): Boolean {
        return canLoad
    }

    /**
     * Reads the column type and title from the parent, builds the adapter around the list view and
     * installs the listeners; the adapter lambda asks the parent on each call whether playback
     * mode is on.
     */
    override fun initViews() {
        // 获取父Fragment的数据
        columnType = (parentFragment as LiveContentFrag).getParentType()

        // 初始化Adapter
        val context = this.context!!
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        channelAdapter = ChannelAdapter(context, channelList!!) {
            (parentFragment as LiveContentFrag).isPlayBackMode()
        }
        channelList.adapter = channelAdapter
        channelAdapter.notifyDataSetChanged()

        // 设置列表监听
        bindListeners()

        // 初始化标题
        if ((parentFragment as LiveContentFrag).currentTab == 3) {
            // On tab 3 the header shows a fixed string resource; on any other tab it shows the
            // parent's live type name.
            mRootView?.findViewById<AutoFocusedTextView>(R.id.mTvColumnTitle)!!.text =
                resources.getString(R.string.live_tab_channel)
        } else {
            mRootView?.findViewById<AutoFocusedTextView>(R.id.mTvColumnTitle)!!.text =
                (parentFragment as LiveContentFrag).getParentLiveType()
        }

        // 显示引导
        val view = mRootView?.findViewById<LinearLayout>(R.id.mLlMenu)
        // Posted so the guide runs only after the menu row is attached; it appears only when the
        // FIRST guide was already shown and the MENU guide was not, and MENU is marked before
        // showing so it is not shown twice.
        view!!.post {
            if (GuideDialog.isShown(GuideDialog.GuideType.FIRST) && !GuideDialog.isShown(GuideDialog.GuideType.MENU)) {
                GuideDialog.markShown(GuideDialog.GuideType.MENU, true)
                showGuideDialog()
                EventBus.getDefault().post(LiveGuideShow(true))
            }
        }
    }

    /**
     * Loading starts once the view exists; loadInitialData acts only for the FreeLive and
     * MatchLive columns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadInitialData()
    }

    /**
     * The list wraps vertically and can pass focus to the adult-disable text when that is visible;
     * both views send LEFT to the parent.
     */
    private fun bindListeners() {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        val adultDisable = mRootView?.findViewById<TextView>(R.id.mTvAdultDisable)

        // Runs on ACTION_DOWN only; any key not consumed returns false, so the list moves its
        // selection in the normal way.
        channelList!!.setOnKeyListener { _, keyCode, event ->

            if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                        if (channelAdapter.count < 0) {
                            return@setOnKeyListener true
                        }
                        // UP on the first row goes to the visible adult-disable text; when that
                        // text is hidden the selection wraps to the last row, e.g. 0 goes to 11 in
                        // a 12-row list.
                        if (channelList.selectedItemPosition == 0) {
                            if (adultDisable!!.visibility == View.VISIBLE) {
                                adultDisable.requestFocus()
                            } else {
                                channelList.setSelectionTriggerItemSelect(channelAdapter.count - 1)
                            }
                            return@setOnKeyListener true
                        }
                    }

                    android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (channelAdapter.count < 0) {
                            return@setOnKeyListener true
                        }
                        // DOWN on the last row mirrors UP, going to the adult-disable text or
                        // wrapping back to row 0.
                        if (channelList.selectedItemPosition == channelAdapter.count - 1) {
                            if (adultDisable!!.visibility == View.VISIBLE) {
                                adultDisable.requestFocus()
                            } else {
                                channelList.setSelectionTriggerItemSelect(0)
                            }
                            return@setOnKeyListener true
                        }
                    }

                    android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                        (parentFragment as LiveContentFrag).focusRightPanel()
                        return@setOnKeyListener true
                    }

                    // RIGHT marks the selected row and opens the EPG panel for its channel;
                    // channelNumber is the 1-based position, so row 4 becomes number 5. A null
                    // channel from the presenter only consumes the key.
                    android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        channelAdapter.updateSelection(channelList.selectedItemPosition)
                        val channel = presenter.getChannel(channelList.selectedItemPosition)
                        channel?.let {
                            it.channelNumber = channelList.selectedItemPosition + 1
                            EpgManager.setBackChannel(it)
                            (parentFragment as LiveContentFrag).showEpgPanel(it)
                            EpgManager.backChannelCode = it.channelCode
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        // 处理点击事件
        channelList.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                EventBus.getDefault().post(HideContentFragmentEvent())
                // ChannelManager updates are enabled only when the click happens on tab 3. The
                // content panel is hidden before the clicked row's channel is played.
                ChannelManager.setUpdateEnabled((parentFragment as LiveContentFrag).currentTab == 3)
                // columnType is passed so the presenter knows which column the clicked position
                // belongs to.
                presenter.playChannel(position, columnType)
            }

        // 处理焦点变化，转给外部设置的监听器
        channelList.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            focusChangeListener?.onFocusChange(view, hasFocus)
        }

        // The safe-click wrapper logs the event and opens the user-centre route with two boolean
        // extras.
        adultDisable!!.let { tvAdult ->
            ClickUtils.setOnSafeClick(tvAdult, {
                EventTracker.logLiveAdultDisable()
                TheRouter.build("http://module_mine/UserCenterActivity")
                    .withBoolean("needPerformCrSwitch", true)
                    .withBoolean("extra_from_router", true)
                    .navigation(context, null)
            })

            // These keys keep focus within the panel: UP and DOWN return to the list's last or
            // first row, or DOWN enters the lock panel when it is showing.
            tvAdult.setOnKeyListener { _, keyCode, event ->

                if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                            // With the lock panel showing, UP is consumed and focus stays on this
                            // text; with an empty list it is also just consumed.
                            if (!isChildLockShowing()) {
                                if (channelAdapter.count > 0) {
                                    channelList.setSelectionTriggerItemSelect(channelAdapter.count - 1)
                                    channelList.requestFocus()
                                }
                            }
                            return@setOnKeyListener true
                        }
                        android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (isChildLockShowing()) {
                                childLockPanel?.requestFocus()
                                return@setOnKeyListener true
                            } else {
                                if (channelAdapter.count > 0) {
                                    channelList.setSelectionTriggerItemSelect(0)
                                    channelList.requestFocus()
                                }
                                return@setOnKeyListener true
                            }
                        }
                        android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                            (parentFragment as LiveContentFrag).focusRightPanel()
                            return@setOnKeyListener true
                        }
                        // RIGHT is consumed so focus cannot leave the text to the right.
                        android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            return@setOnKeyListener true
                        }
                    }
                }
                false
            }
        }
    }

    override fun setData(data: ArrayList<Channel>, refresh: Boolean) {
        refreshChannelList(data, refresh)
    }

    override fun setFavIconVisible(index: Int, show: Boolean) {
        updateFavIcon(index, show)
    }

    override fun setLockIconVisible(index: Int, show: Boolean) {
        updateLockIcon(index, show)
    }

    /**
     * Moves the selection and fires item selection, so selection listeners run as if the user had
     * moved there.
     */
    override fun setCurrentChannel(index: Int) {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        channelList!!.setSelectionTriggerItemSelect(index)
    }

    /**
     * Sort mode 0 shows the default label, 1 and 2 the two orders; any other value leaves the text
     * unchanged.
     */
    override fun updateCycleView(index: Int) {
        val tvSort = mRootView?.findViewById<TextView>(R.id.tvSort)
        when (index) {
            0 -> tvSort!!.text = getString(R.string.sort)
            1 -> tvSort!!.text = "A-Z"
            2 -> tvSort!!.text = "Z-A"
        }
    }

    override fun setChannels(dataList: ArrayList<Channel>) {
        // With its last row gone (the last favourite removed) the list can hold no focus: the tabs
        // take it, as LEFT gives it to them, before it falls out of the menu.
        if (dataList.isEmpty()) (parentFragment as LiveContentFrag).focusRightPanel()
        channelAdapter.setChannelList(dataList)
    }

    /**
     * The map replaces the adapter's EPG entries; clearData passes an empty map.
     */
    override fun updateEpg(epgs: HashMap<String, ChannelEpg>) {
        channelAdapter.setEpgMap(epgs)
    }

    fun setColumnTitle(name: String) {
        mRootView?.findViewById<AutoFocusedTextView>(R.id.mTvColumnTitle)!!.text = name
    }

    fun isChannelViewCreated(): Boolean {
        return isViewCreated()
    }

    /**
     * Used when the column is unlocked: header title visible, adult-disable text removed from
     * layout.
     */
    fun showAdult() {
        mRootView?.findViewById<AutoFocusedTextView>(R.id.mTvColumnTitle)?.visibility =
            View.VISIBLE
        mRootView?.findViewById<TextView>(R.id.mTvAdultDisable)?.visibility = View.GONE
    }

    /** The normal header (column title) and no PIN panel. */
    fun showChannelLayout() = showAdult()

    /**
     * The opposite of showAdult: the title is gone and the adult-disable text takes its place.
     */
    fun showLock() {
        mRootView?.findViewById<AutoFocusedTextView>(R.id.mTvColumnTitle)?.visibility = View.GONE
        mRootView?.findViewById<TextView>(R.id.mTvAdultDisable)?.visibility = View.VISIBLE
    }

    /**
     * Handles only the first press (repeatCount 0), and only while the list has focus, except
     * LEFT, which passes even without list focus so an empty column can still hand focus away.
     */
    override fun handleKeyEvent(keyCode: Int, event: android.view.KeyEvent): Boolean {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)

        if (isViewCreated() && event.repeatCount == 0 && (channelList!!.isFocused || (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT))) {
            when (keyCode) {
                // LEFT is consumed only when the list is empty and neither the list nor the email
                // and forget controls hold focus; otherwise it returns false for normal handling.
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // 列表及绑定邮箱等控件都无焦点且无数据时，焦点交给父页面
                    if ((mRootView?.findViewById<LinearLayout>(R.id.mLlBindEmail)?.hasFocus() != true) &&
                        (mRootView?.findViewById<TextView>(R.id.mTextForget)?.hasFocus() != true) &&
                        !channelList!!.hasFocus() && channelAdapter.count <= 0
                    ) {
                        (parentFragment as LiveContentFrag).focusRightPanel()
                        return true
                    }
                }

                android.view.KeyEvent.KEYCODE_AT -> {
                    // FreeLive columns cannot favorite, lock or sort channels. They get a toast
                    // instead, and the key is still consumed.
                    if (columnType != "FreeLive") {
                        toggleFavorite()
                    } else {
                        ToastUtil.showToast(
                            context!!,
                            resources.getString(R.string.personal_goto_personal_get_vip)
                        )
                    }
                    return true
                }

                android.view.KeyEvent.KEYCODE_MENU -> {
                    // The menu opens only on ACTION_DOWN, but both up and down events are consumed
                    // so the key does nothing else.
                    if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                        requestMenu()
                    }
                    return true
                }

                android.view.KeyEvent.KEYCODE_ZOOM_IN -> {
                    if (columnType != "FreeLive") {
                        requestLock()
                    } else {
                        ToastUtil.showToast(
                            context!!,
                            resources.getString(R.string.personal_goto_personal_get_vip)
                        )
                    }
                    return true
                }

                // The media audio-track key and key code 2012 share the sort action, with the same
                // FreeLive toast.
                android.view.KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK, 2012 -> {
                    if (columnType != "FreeLive") {
                        cycleSort()
                    } else {
                        ToastUtil.showToast(
                            context!!,
                            resources.getString(R.string.personal_goto_personal_get_vip)
                        )
                    }
                    return true
                }

                // Left shift moves a page down; PAGE_UP moves a page up.
                android.view.KeyEvent.KEYCODE_SHIFT_LEFT -> {
                    pageDown()
                    return true
                }

                android.view.KeyEvent.KEYCODE_PAGE_UP -> {
                    // 向上翻页键向上翻页
                    pageUp()
                    return true
                }
            }
        }

        return false
    }

    /**
     * Every menu action works on the row selected when the pick is made.
     */
    private fun requestMenu() {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        // No menu is opened for a four-way mosaic entry.
        if (presenter.isFourWayMosaic(channelList!!.selectedItemPosition)) {
            return
        }

        // The dialog reports picks by position: 1 favourite, 2 sort, 3 tell the parent to go back,
        // 4 lock; any other position does nothing. Actions 1, 2 and 4 show the VIP toast in
        // FreeLive columns.
        menuDialog = LiveMenuDialog()
        menuDialog!!.setItemClickListener { pos ->
            when(pos) {
                1 -> {
                    if(columnType != "FreeLive"){
                        toggleFavorite()
                    }else{
                        ToastUtil.showToast(context!!, resources.getString(R.string.personal_goto_personal_get_vip))
                    }
                }
                2 -> {
                    if(columnType != "FreeLive"){
                        cycleSort()
                    }else{
                        ToastUtil.showToast(context!!, resources.getString(R.string.personal_goto_personal_get_vip))
                    }
                }
                3 -> (parentFragment as LiveContentFrag).notifyParentBack()
                4 -> {
                    if(columnType != "FreeLive"){
                        requestLock()
                    }else{
                        ToastUtil.showToast(context!!, resources.getString(R.string.personal_goto_personal_get_vip))
                    }
                }
                else -> {
                }
            }
        }
        // Shown with childFragmentManager, so the dialog belongs to this fragment.
        menuDialog?.show(childFragmentManager, "LiveMenuDialog")
    }

    fun dismissMenu() {
        menuDialog?.dismiss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ===== 外部控制方法 =====

    /**
     * 儿童锁面板显示时焦点给成人内容按钮，否则给频道列表
     */
    fun focusPanel() {
        // The adult-disable text gets focus while the child-lock panel is attached, so focus is
        // not placed on the list under the panel.
        if (isChildLockShowing()) {
            mRootView?.findViewById<TextView>(R.id.mTvAdultDisable)!!.requestFocus()
        } else {
            mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)!!.requestFocus()
        }
    }

    /**
     * 频道列表获取焦点并清除选中标记
     */
    fun resetToFirstChannel() {
        // Clearing the marker with -1 leaves no row marked while the list keeps its own position.
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        channelList!!.requestFocus()
        channelAdapter.updateSelection(-1)
    }

    /**
     * 设置焦点变化监听器
     */
    private var focusChangeListener: View.OnFocusChangeListener? = null
    /**
     * The list's focus listener forwards to this, so a listener set later still gets the changes;
     * with none set they are dropped.
     */
    fun setFocusChangeListener(listener: View.OnFocusChangeListener) {
        this.focusChangeListener = listener
    }

    /**
     * 判断频道列表是否有数据
     */
    fun hasChannels(): Boolean {
        // Counts what the list view holds, and false when the view is gone.
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        return channelList != null && channelList.count > 0
    }

    /**
     * 清空频道数据
     */
    fun clearData() {
        // The adapter is emptied and the presenter stops taking EPG updates, so old rows and EPG
        // entries are not shown meanwhile.
        channelAdapter.setChannelList(ArrayList())
        channelAdapter.setEpgMap(HashMap())
        presenter.unregisterEpgCallback()
    }

    /**
     * 加载频道数据
     */
    fun loadChannelData(columnId: Int, isFirst: Boolean, isAllColumns: Boolean) {
        // The tab and all-column id are read from the parent at call time; isAllColumns also sets
        // favoriteMode, which later decides how a favourites refresh reloads.
        val tab = (parentFragment as LiveContentFrag).currentTab
        val allColumnId = (parentFragment as LiveContentFrag).currentColumnId
        favoriteMode = isAllColumns
        presenter.loadChannelData(columnId, isFirst, tab, allColumnId, isAllColumns)
    }

    /**
     * 切换收藏状态
     */
    private fun toggleFavorite() {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        presenter.toggleFavorite(channelList!!.selectedItemPosition)
    }

    /**
     * Only rows on screen are changed; the child index is relative to the first visible row, e.g.
     * first 10 and index 12 gives child 2. Rows off screen get their icon when the adapter binds
     * them.
     */
    private fun updateFavIcon(index: Int, isFav: Boolean) {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        val first: Int = channelList!!.firstVisiblePosition
        val last: Int = channelList.lastVisiblePosition
        if (index in first..last) {
            val view = channelList.getChildAt(index - first)
            if (view == null) return
            view.findViewById<ImageView>(R.id.mIvFav).visibility = if (isFav) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Same visible-row mapping as updateFavIcon, for the lock icon.
     */
    private fun updateLockIcon(index: Int, isFav: Boolean) {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        val first: Int = channelList!!.firstVisiblePosition
        val last: Int = channelList.lastVisiblePosition
        if (index in first..last) {
            val view = channelList.getChildAt(index - first)
            if (view == null) return
            view.findViewById<ImageView>(R.id.mIvLock).visibility = if (isFav) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The presenter gets the selected position along with the request so it can keep track of that
     * row when the order changes.
     */
    private fun cycleSort() {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        presenter.cycleSort(channelList!!.selectedItemPosition)
    }

    private fun requestLock() {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        presenter.requestLock(channelList!!.selectedItemPosition)
    }

    /**
     * 向下翻页
     */
    private fun pageDown() {
        // Jumps 7 rows down and clamps to the last row: size 20 at row 15 gives 22, so 19; at row
        // 10 it gives 17.
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        val size = channelAdapter.count
        var index = channelList!!.selectedItemPosition + 7
        if (index + 1 >= size) {
            index = size - 1
        }
        channelList.setSelectionTriggerItemSelect(index)
    }

    /**
     * 向上翻页
     */
    private fun pageUp() {
        // Jumps 7 rows up and clamps at the top, e.g. row 3 gives -4, so 0.
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        var index = channelList!!.selectedItemPosition - 7
        if (index < 0) {
            index = 0
        }
        channelList.setSelectionTriggerItemSelect(index)
    }

    /**
     * Throws if the view is gone, because of the !!.
     */
    fun getSelectedPosition(): Int {
        return mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)!!.selectedItemPosition
    }

    /**
     * 定位到当前播放的频道
     */
    fun checkPlayableChannels() {
        // Finds the playing channel in the adapter list and selects it; the test is EpgManager's
        // playing channel in playback mode and ChannelManager's current channel otherwise.
        if (!isViewCreated()) return
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        var disposable: Disposable? = null
        val data = channelAdapter.getChannelList()
        var index = 0

        // An empty list returns before any focus change.
        if (data.isNotEmpty() != true) {
            return
        }

        // Runs once: after the first match, or on completion when nothing matched, leaving index
        // 0. The list takes focus even when it holds no rows.
        val updateUI = {
            if (channelAdapter.count > 0) {
                channelAdapter.clearSelection()
                channelList!!.setSelection(index)
                channelAdapter.notifyDataSetChanged()
            }
            channelList!!.requestFocus()
        }

        // Index scan, e.g. with A, B, C where B plays, the filter passes 1 and the list selects
        // row 1.
        Observable.range(0, data.size)
            .filter { i ->
                if ((parentFragment as LiveContentFrag).isPlayBackMode()) {
                    EpgManager.isPlayingChannel(data[i].channelCode)
                } else {
                    ChannelManager.isCurrentChannel(data[i].channelCode)
                }
            }
            .compose(RxSchedulers.transformer())
            .subscribe({
                // Disposing in the first onNext stops the later matches, so a later match cannot
                // replace the index or run updateUI again.
                disposable?.dispose()
                index = it
                updateUI()
            }, Throwable::printStackTrace, { updateUI() }, {
                // The subscription is kept from onSubscribe so the first onNext can dispose it.
                disposable = it
            })
    }

    /**
     * 加载初始数据
     */
    fun loadInitialData() {
        // Other column types load nothing here and wait for the bus events below.
        when (columnType) {
            "FreeLive" -> {
                // FreeLive loads its category as tab 4, isFirst false, so refreshChannelList then
                // registers the EPG callback.
                presenter.loadChannelData(
                    ChannelManager.getCategoryId(), false,
                    4, ChannelManager.getCategoryId(), false
                )
            }
            "MatchLive" -> {
                // MatchLive loads all columns as tab 3, isFirst true, so no EPG callback is
                // registered after showing.
                presenter.loadChannelData(
                    ChannelManager.getAllColumnId(), true,
                    3, ChannelManager.getAllColumnId(), false
                )
            }
        }
    }


    /**
     * Presenter data lands here; an empty list returns at once and leaves the adapter's old rows
     * in place.
     */
    private fun refreshChannelList(arrayList: ArrayList<Channel>, isFirst: Boolean) {
        if (!arrayList.isEmpty() != true) {
            return
        }
        // Both are captured by the lambdas: index stays 0 when no channel matches.
        var index = 0
        var disposable: Disposable? = null

        // The channel list is handed to the adapter inside playChannelAt, only after the
        // current-channel index is known. When the load is not the first, the presenter registers
        // for EPG updates after the list is shown.
        val updateUI = {
            playChannelAt(index, arrayList)
            if (!isFirst) {
                presenter.registerEpgCallback()
            }
        }

        // The same first-match scan as checkPlayableChannels, here asking ChannelManager with the
        // parent's playback-mode flag.
        Observable.range(0, arrayList.size)
            .filter { i ->
                ChannelManager.isCurrentChannel(
                    arrayList[i].channelCode,
                    (parentFragment as LiveContentFrag).isPlayBackMode()
                )
            }
            .compose(RxSchedulers.transformer())
            .subscribe({
                // As above, disposing in the first onNext makes updateUI run once.
                disposable?.dispose()
                index = it
                updateUI()
            }, Throwable::printStackTrace, { updateUI() }, {
                disposable = it
            })
    }

    /**
     * Returns without effect when the fragment is no longer attached to an activity or the list
     * view is gone.
     */
    private fun playChannelAt(index: Int, arrayList: ArrayList<Channel>) {
        if (activity == null || isDetached || mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList) == null) return
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        // The selection is set before the adapter gets the rows, so the list is at the playing
        // channel when redrawn.
        channelList!!.setSelection(index)
        channelAdapter.setChannelList(arrayList)


        if (parentFragment!!.isVisible) {
            // When the parent reports list focus the method stops here and does not take focus or
            // auto-play.
            if ((parentFragment as LiveContentFrag).hasListFocus()) {
                return
            }
            channelList.requestFocus()
            // Auto-play happens only while playback is active and a past programme plays.
            // Otherwise the list just takes focus.
            if (EpgManager.playbackActive && (parentFragment as LiveContentFrag).isPlayBackMode()) {
                // Opens the EPG panel for the selected row as a RIGHT press would.
                selectAndPlayChannel()
            }
        }
    }

    /**
     * Same steps as the list's RIGHT key: mark the row, store it as the playback channel with a
     * 1-based number, show its EPG panel and record its code.
     */
    private fun selectAndPlayChannel() {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        channelAdapter.updateSelection(channelList!!.selectedItemPosition)
        val channel = presenter.getChannel(channelList.selectedItemPosition)
        if (channel != null) {
            channel.channelNumber = channelList.selectedItemPosition + 1
            EpgManager.setBackChannel(channel)
            (parentFragment as LiveContentFrag).showEpgPanel(channel)
            EpgManager.backChannelCode = channel.channelCode
        }
    }


    /**
     * Sticky, so an event posted before registration is still delivered; this always loads with
     * isFirst true and the parent's current tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getAllChannelData(msg: GetAllLiveDataSuccessEvent) {
        presenter.loadChannelData(
            msg.columnId, true,
            (parentFragment as LiveContentFrag).currentTab,
            (parentFragment as LiveContentFrag).currentColumnId, false
        )
    }

    /**
     * 多频道预下载完成
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun preAllLiveDataMessage(event: PreAllLiveDataEvent) {
        if (ChannelManager.isEnabled() && columnType != "NewVoiceLive") {
            // Runs only while ChannelManager is enabled and not for NewVoiceLive columns; it
            // passes one more trailing true than the other loads.
            presenter.loadChannelData(
                event.columnId, true,
                (parentFragment as LiveContentFrag).currentTab,
                (parentFragment as LiveContentFrag).currentColumnId, false, true
            )
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getChildChannelData(msg: GetChildLiveDataSuccessEvent) {
        // Only the column whose type matches the event loads, with isFirst false.
        if (columnType == msg.parentType) {
            presenter.loadChannelData(
                msg.columnId, false,
                (parentFragment as LiveContentFrag).currentTab,
                (parentFragment as LiveContentFrag).currentColumnId, false
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setLockStatus(event: RefreshLockEvent) {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        // Applies the new lock state to the row selected when the event arrives.
        presenter.setLockStatus(channelList!!.selectedItemPosition, event.isLocked)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideLockView(event: HideLockViewEvent) {
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        channelList!!.requestFocus()
    }

    /**
     * True after a loadChannelData call for all columns, so the favourites event reloads the
     * favourites list instead of marking rows.
     */
    private var favoriteMode = false

    @Subscribe
    fun getFavListSucMessage(message: GetLiveFavoriteSucEvent) {
        // The event can come before initViews; it is ignored until the adapter exists.
        if (!::channelAdapter.isInitialized) return
        // In favourites mode the list is loaded again with column -1 and the all-columns flag;
        // otherwise the current rows get their favourite marks and redraw.
        if (favoriteMode) {
            presenter.loadChannelData(
                -1,
                false,
                (parentFragment as LiveContentFrag).currentTab,
                (parentFragment as LiveContentFrag).currentColumnId,
                true
            )
        } else {
            FavoriteManager.markFavorites(channelAdapter.getChannelList())
            channelAdapter.notifyDataSetChanged()
        }
    }

    /**
     * No thread mode is set, so the redraw runs on the thread that posted the event.
     */
    @Subscribe
    fun updatePlayIndexItem(event: UpdatePlayIndexItemEvent) {
        channelAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playCurrentChannel(event: PlaySelectedChannelListEvent) {
        // Hides the content panel and plays the selected row, as a click would.
        EventBus.getDefault().post(HideContentFragmentEvent())
        val channelList = mRootView?.findViewById<MemoryListView>(R.id.mLvChannelList)
        presenter.playChannel(channelList!!.selectedItemPosition, columnType)
    }

    @Subscribe(sticky = true)
    fun setVoiceSearchLiveData(event: SetVoiceSearchLiveDataEvent) {
        if (columnType == "VoiceLive") {
            presenter.loadChannelData(
                ChannelManager.getAllColumnId(), true,
                3, ChannelManager.getAllColumnId(), false
            )
            // Only VoiceLive columns load and remove the sticky event, so other column types leave
            // it for later subscribers.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventShowGuide(message: ShowGuideEvent) {
        // Shows the menu guide only while the fragment is resumed.
        if (message.type == GuideDialog.GuideType.MENU && isResumed) {
            showGuideDialog()
        }
    }

    private fun showGuideDialog() {
        val guideDialog = GuideDialog()
        val targetView = mRootView?.findViewById<LinearLayout>(R.id.mLlMenu)
        // The guide points at the menu row, below it and shifted by -30 dp and 13 dp.
        guideDialog.setTargetView(targetView!!)
        guideDialog.setDirection(GuideDialog.ArrowDirection.BELOW)
        guideDialog.setCustomLayoutRes(R.layout.layout_guide_menu)
        guideDialog.setOffset(
            -AutoSizeUtils.dp2px(context, 30f),
            AutoSizeUtils.dp2px(context, 13f)
        )
        // Dismissing the guide posts LiveGuideShow(false), matching the true posted when it was
        // shown from initViews.
        guideDialog.setDismissListener { EventBus.getDefault().post(LiveGuideShow(false)) }
        guideDialog.show(childFragmentManager, "GuideDialog")
        GuideDialog.markShown(GuideDialog.GuideType.MENU, true)
    }


    /**
     * 检查儿童锁
     */
    fun checkChildLock(keepFocused: Boolean = false, callBack: (() -> Unit)) {
        // The header switches to the lock layout first, even when no panel follows.
        showLock()
        var type = ""
        // Locking applies only when restrictedStatus is "1": no stored password key asks to set
        // one, otherwise to check it.
        if (UserSessionManager.getUserInfo()?.restrictedStatus == "1") {
            type =
                if (LockPrefs.getPasswordKey().isEmpty()) {
                    "type_set"
                } else {
                    "type_check"
                }
        }
        // An unrestricted user gets no panel and the callback is not run.
        if (type.isEmpty()) {
            return
        }
        if (!isChildLockShowing()) {
            // A panel is built only when none is attached; a second call with a panel showing just
            // updates its mode.
            childLockPanel = AdultControlPanel(context!!, fragment = this, fragmentManager = childFragmentManager)
            childLockPanel!!.setMode(type)
            // On success the caller's callback runs first, then the panel is detached and the
            // entry is logged.
            childLockPanel?.setCallBack {
                callBack()
                removeChildLockPanel()
                EventTracker.logEnterAdultSuccess("LIVE")
            }
            childLockPanel?.setKeyCallback {
                if (callback != null) {
                    callback!!.invoke()
                }
            }
            // Inserted as child 3 of the root layout, so its drawing order is fixed among the
            // root's children.
            mRootView?.findViewById<ChannelPanelRootView>(R.id.mRootView)!!
                .addView(childLockPanel, 3)
        } else {
            childLockPanel?.setMode(type)
        }
        // keepFocused puts focus on the adult-disable text; focusPanel and the text's DOWN key
        // lead into the panel from there.
        if (keepFocused) {
            mRootView?.findViewById<TextView>(R.id.mTvAdultDisable)!!.requestFocus()
        }
    }

    fun isChildLockShowing(): Boolean {
        val rootView = mRootView?.findViewById<ChannelPanelRootView>(R.id.mRootView)
        // A panel counts as showing only while it is a child of the root view, not merely while
        // the field is set.
        return rootView != null && childLockPanel != null &&
            rootView.indexOfChild(childLockPanel) != -1
    }

    /**
     * Nothing happens when no panel is attached; after removal the field is null so a later check
     * builds a new panel.
     */
    fun removeChildLockPanel() {
        if (isChildLockShowing()) {
            mRootView?.findViewById<ChannelPanelRootView>(R.id.mRootView)
                ?.removeView(childLockPanel)
            childLockPanel = null
        }
    }

    /**
     * Stored and read when the lock panel's key callback fires, so it can be set before or after
     * checkChildLock.
     */
    fun setCallback(callback: (() -> Unit)) {
        this.callback = callback
    }
}
