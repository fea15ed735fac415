/*
 * Runs the live TV tab of the home screen: a channel list beside a small player window that can
 * grow to full screen. The fragment puts a LivePlayFragment into the mFlMainLive container. It
 * shows channel lists and current programme text that ChannelEpgPresenter sends back through the
 * NotifyView callbacks. Remote-control keys go to the player while isFullScreen is set, and to the
 * list and border focus logic otherwise. Clicking a channel copies the adapter's list and position
 * into the shared ChannelManager, then posts EventBus events that start playback. Lists and info
 * updates that arrive before the view exists are held in pending fields and applied later from
 * onResume or onReVisible.
 */
package com.live.ui.match

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.core.layout.RxSchedulers
import com.core.sysopt.mark.live.FocusBorderView
import com.download.util.DownloadHelper
import com.live.R
import com.live.adapter.HomeChannelAdapter
import com.live.bean.NotifyChannel
import com.live.channel.contract.NotifyContract
import com.live.channel.list.ChannelEpgPresenter
import com.live.db.ReservationItem
import com.live.display.getChannelTitle
import com.live.epg.ChannelLockManager
import com.live.epg.ChannelManager
import com.live.ui.dialog.ReservationDialog
import com.module.ui.BaseActivity
import com.module.ui.FocusFragment
import com.module.event.AwakenVoiceAssistEvent
import com.module.event.ChangeListToAllChannelEvent
import com.module.event.GetAllLiveDataSuccessEvent
import com.module.event.PreAllLiveDataEvent
import com.module.event.ToStartPlayEvent
import com.module.event.UpdatePlayIndexItemEvent
import com.module.util.EventTracker
import com.player.listener.CompletionListener
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Channel
import com.rentarex.rx.isListEmpty
import com.widget.custom.MemoryListView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页直播 Tab 功能
 */
class HomeLiveFragment : FocusFragment<ChannelEpgPresenter>(), NotifyContract.NotifyView {

    /**
     * ##########################################################
     * ##################### 变量
     * ##########################################################
     */
    /**
     * 直播频道列表适配器
     */
    private lateinit var channelAdapter: HomeChannelAdapter

    /**
     * Child player fragment. It is created once, lazily, inside the runnable posted by
     * scheduleLiveFragment and reused after that, so it stays null until that runnable runs and
     * every caller reaches it with a safe call.
     */
    private var liveFragment: LivePlayFragment? = null

    /**
     * Parent callback given through setListener; it may never be set, so each use is guarded.
     */
    private var listener: HomeLiveListener? = null

    /**
     * Reservation dialog currently shown. It is non-null only from showReserveDialog until its
     * dismiss listener runs, and updateReserveCountdown does nothing while it is null.
     */
    private var reserveDialog: ReservationDialog? = null

    /**
     * 全屏标志
     */
    private var isFullScreen = false

    /**
     * 焦点在频道列表条时逻辑
     */
    private val listFocusTarget = 0

    /**
     * 焦点在播放器时逻辑
     */
    private val borderFocusTarget = 1

    /**
     * Set when updateChannelInfo runs before mTvChannel exists; applyPendingChannels clears it and
     * replays updateChannelInfo once.
     */
    private var pendingInfoUpdate = false

    // 跟踪 onResume/onPause 状态
    private var isResumed = false

    private val logTag = "HomeLiveFragment"

    /** Tab 可见状态标志 */
    private var isActive = true

    /**
     * Play index buffered by showChannelsAtLastPlayed or showChannelsAtTop while the list view is
     * missing; -1 means nothing is buffered.
     */
    private var pendingPlayIndex = -1
    /**
     * Channels buffered together with pendingPlayIndex. addAll appends, so two deliveries before
     * the view exists are joined into one list until applyPendingChannels hands it to the adapter.
     */
    private var pendingChannels = arrayListOf<Channel>()

    /**
     * Value returned by useEventBus; nothing in this class changes it after it is set to true.
     */
    private var useEventBus = true

    /**
     * Last list passed to setNotifyChannels. It is reused when leaving full screen to reload the
     * notify channels.
     */
    private var channelList = arrayListOf<Channel>()

    override fun useEventBus(): Boolean {
        return useEventBus
    }

    override fun createPresenter(): ChannelEpgPresenter {
        // The cast throws unless the host activity is a BaseActivity.
        return ChannelEpgPresenter(activity as BaseActivity, this)
    }

    /**
     * 布局文件
     * */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_live
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        Log.i("LISTPERF", "FRAGMENT com.live.ui.b.a l() setup TV (adapter com.live.a.g)")
        // 创建频道列表适配器
        channelAdapter = HomeChannelAdapter(
            context!!,
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
        )
        // 设置频道列表适配器
        requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
            .setAdapter(channelAdapter)
        // 播放器渲染前使用黑色背景
        requireView().findViewById<FrameLayout>(R.id.mFlMainLive)
            .setBackgroundColor(Color.BLACK)
        // 为下级 Fragment 布置容器，加载播放器
        scheduleLiveFragment()
        // 设置频道列表上方的搜索提示文字
        setSearchHint()
        // 绑定监听器
        bindListeners()
        // Marks the tab as visible, so onResume and onPause take their playback and presenter
        // paths.
        isActive = true
    }

    /**
     * 为下级 Fragment 布置容器，加载播放器
     */
    private fun scheduleLiveFragment() {
        // Posting to the list view runs the block on a later pass of the main loop, after
        // initViews returns, so the mFlMainLive container is in place before the transaction.
        requireView().findViewById<MemoryListView>(R.id.mLvChannelList).post {
            // 所属 activity 已不存在时，不再替换 fragment
            activity ?: return@post
            // The existing player instance is reused, so calling this again replaces the container
            // content without creating a new player.
            if (liveFragment == null) {
                // 初始化视频播放器
                liveFragment = LivePlayFragment()
                // Once rendering completes, the callback clears the black background set in
                // initViews.
                liveFragment!!.setVideoRenderCallback(PlayerCallback(this))
            }
            // 在 frameLayout 上替换视频播放器
            childFragmentManager.beginTransaction()
                .replace(R.id.mFlMainLive, liveFragment!!, "liveFrag")
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * 展示搜索提示文字
     */
    fun setSearchHint() {
        // Html.fromHtml resolves each img tag in the hint string through the ImageGetter below;
        // the tag handler is null.
        requireView().findViewById<TextView>(R.id.mTvSearchHint).text = Html.fromHtml(
            requireContext().getString(R.string.home_live_search_hint),
            Html.ImageGetter { src -> loadHintDrawable(src) }, null
        )
    }

    /**
     * 加载搜索提示中的图片
     */
    private fun loadHintDrawable(src: String): Drawable {
        // The img src text is looked up as a drawable resource name in this app's own package.
        val resId = requireContext().resources.getIdentifier(
            src,
            "drawable",
            requireContext().packageName
        )
        val drawable =
            requireContext().resources.getDrawable(resId)
        // Bounds are left 0, top 2dp, right 51dp, bottom 23dp, so the icon is drawn 51dp wide and
        // 21dp tall (23 - 2), 2dp below the top of the line.
        drawable.setBounds(
            0, AutoSizeUtils.dp2px(requireContext(), 2f),
            AutoSizeUtils.dp2px(requireContext(), 51f),
            AutoSizeUtils.dp2px(requireContext(), 23f)
        )
        return drawable
    }

    /**
     * 绑定播放窗口与频道列表的监听器
     */
    fun bindListeners() {
        // 播放器窗口点击响应动作
        requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
            .setOnClickListener {
                // A click while already in full screen does nothing.
                if (isFullScreen) {
                    // 已经在全屏状态下就忽略点击
                    return@setOnClickListener
                }
                // Enters full screen first, then moves the list selection to the playing channel
                // so the list matches when the small window returns.
                setFullScreen(true)
                moveFocus(borderFocusTarget)
            }
        // 播放器窗口获得焦点响应动作
        requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The focus border shows the poster_focus highlight only while it holds focus
                    // and has no background otherwise.
                    requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
                        .setBackgroundResource(R.drawable.poster_focus)
                    // Lets the parent show the search hint suited to the current full-screen
                    // state.
                    listener?.showHint(
                        isFullScreen,
                        requireView().findViewById<TextView>(R.id.mTvSearchHint)
                    )
                } else {
                    requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
                        .setBackgroundResource(0)
                }
            }
        // 直播列表条目获得焦点响应动作
        requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && listener != null) {
                    // The same hint refresh as for the border, here when the channel list gains
                    // focus.
                    listener!!.showHint(
                        isFullScreen,
                        requireView().findViewById<TextView>(R.id.mTvSearchHint)
                    )
                }
            }
        // 直播列表按键响应动作
        requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
            .setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Only key-down events are handled; key-up falls through to the return of
                    // false.
                    val listView = requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // Wrap-around needs at least two rows. With count 5 and selection 0,
                            // UP jumps to row 4 and the key is consumed.
                            if (channelAdapter.count > 1
                                && listView.selectedItemPosition == 0
                            ) {
                                // setSelectionTriggerItemSelect is used, not setSelection, so the
                                // jump also goes through item selection.
                                listView.setSelectionTriggerItemSelect(channelAdapter.count - 1)
                                return@setOnKeyListener true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (channelAdapter.count > 1
                                && listView.selectedItemPosition == channelAdapter.count - 1
                            ) {
                                // DOWN on the last row, for example row 4 of 5, wraps to row 0.
                                listView.setSelectionTriggerItemSelect(0)
                                return@setOnKeyListener true
                            }
                        }
                        // LEFT takes focus out of the tab. The list selection is first reset to
                        // the playing channel, then focusListener is invoked if it is set.
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            moveFocus(listFocusTarget)
                            focusListener?.invoke()
                            return@setOnKeyListener true
                        }
                        // RIGHT moves focus from the list to the player border.
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
                                .requestFocus()
                            return@setOnKeyListener true
                        }
                        else -> {
                        }
                    }
                }
                // Any other key, or UP or DOWN away from the ends, is left to the list's default
                // handling.
                false
            }
        // 直播列表点击事件
        requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
            .setOnItemClickListener { _, _, position, _ ->
                val channel = channelAdapter.getItem(position)
                // Clicking the channel already playing, when it is not locked, only opens full
                // screen. Any other case switches channels.
                val cCode = channel.channelCode
                // 点击的是当前频道且未加锁时直接进入全屏
                if (ChannelManager.isCurrentChannel(cCode) &&
                    !ChannelLockManager.isChannelLocked(channel, null)
                ) {
                    if (isFullScreen) {
                        // 已经在全屏状态下就忽略点击
                        return@setOnItemClickListener
                    }
                    setFullScreen(true)
                    return@setOnItemClickListener
                }
                // 备份频道列表
                ChannelManager.backupChannels()
                // The adapter's list and the clicked position replace ChannelManager's channel
                // list and index, after the previous list is backed up. Playback then follows this
                // home list.
                ChannelManager.setChannels(channelAdapter.getChannelList())
                ChannelManager.setCurrentIndex(position)
                updateChannelInfo()
                // Sets primary to 3 and secondary to ChannelManager's all-column id, then enables
                // updates, before the start-play event is posted.
                ChannelManager.setCurrentPrimary(3)
                ChannelManager.setCurrentSecondary(ChannelManager.getAllColumnId())
                ChannelManager.setUpdateEnabled(true)

                // 记录马赛克频道点击
                if (ChannelManager.isFourWayMosaic()) {
                    // The mosaic click is logged with the channel now selected in ChannelManager,
                    // so this follows setCurrentIndex.
                    val currentChannel = ChannelManager.getSelectedChannel()
                    EventTracker.logMosaicoChannelClick(currentChannel?.channelCode)
                }
                // ToStartPlayEvent starts playback of the new selection;
                // ChangeListToAllChannelEvent follows right after it.
                EventBus.getDefault().post(ToStartPlayEvent("HomeLive"))
                EventBus.getDefault().post(ChangeListToAllChannelEvent())
            }
    }

    /**
     * When the session is valid and remember-login is set, and the fragment is resumed, the flag
     * is cleared and favourites and the line are reloaded. If the fragment is not resumed, nothing
     * happens here and the flag is kept, so onResume takes that path later.
     */
    override fun onReVisible() {
        // 可见性恢复
        val needResume = UserSessionManager.isSessionValid()
                && UserSessionManager.isRememberLogin()
        if (needResume) {
            if (isResumed) {
                UserSessionManager.setRememberLogin(false)
                liveFragment?.retryFavoritesLoad()
                liveFragment?.switchLine(ChannelManager.getCurrentSecondary())
            }
        } else {
            // Without the login case, playback restarts and the channel title and programme are
            // refreshed.
            liveFragment?.playAgain()
            updateChannelInfo()
        }
        isActive = true
        // The presenter is registered again for every re-visibility, and buffered lists are
        // applied after it.
        presenter.register()
        // 应用暂存的频道列表
        applyPendingChannels()
    }

    /**
     * Hiding the tab stops playback and clears isActive, so the following onPause and onResume
     * skip their player and presenter work.
     */
    override fun onUserInvisible() {
        liveFragment?.stopPlayback()
        isActive = false
        if (hasPresenter()) {
            presenter.unregister()
        }
    }

    /**
     * Voice-assistant events are passed to the player unchanged; nothing happens before the player
     * exists.
     */
    fun handleVoiceAssist(event: AwakenVoiceAssistEvent) {
        liveFragment?.handleVoiceAssist(event)
    }

    /**
     * Fragment可用生命周期函数
     */
    override fun onResume() {
        // isResumed is set before the branch, so onReVisible can tell whether the login path may
        // run right away.
        super.onResume()
        isResumed = true
        // Only a visible tab restarts playback. When it is hidden, onReVisible does this work when
        // it shows again.
        if (isActive) {
            val needResume = UserSessionManager.isSessionValid()
                    && UserSessionManager.isRememberLogin()
            // The same login-resume rule as onReVisible: clear the flag, reload favourites and
            // switch to the current secondary line.
            if (needResume) {
                UserSessionManager.setRememberLogin(false)
                liveFragment?.retryFavoritesLoad()
                liveFragment?.switchLine(ChannelManager.getCurrentSecondary())
            } else {
                liveFragment?.playAgain()
                updateChannelInfo()
            }
            if (hasPresenter()) {
                presenter.register()
            }
            applyPendingChannels()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause, even for a hidden tab, so onReVisible skips the login path until
        // onResume runs.
        isResumed = false
        if (isActive) {
            // 只在 tab 可见时才 pause；若已被隐藏，onUserInvisible 已经处理过了
            liveFragment?.stopPlayback()
            if (hasPresenter()) {
                presenter.unregister()
            }
        }
    }

    /**
     * 获取全屏标志位
     * @return 全屏标志位 -> 真 : 全屏播放
     */
    fun isFullScreen(): Boolean {
        // Read by callers outside the fragment; the value is changed only by setFullScreen.
        return isFullScreen
    }

    /**
     * 判断列表是否选中首项或播放窗口是否获得焦点
     * @return 真：满足其一
     */
    fun isListFocused(): Boolean {
        // True when the list selection is on row 0 or the border has focus. handleKeyEvent uses
        // this to let UP leave the tab.
        return requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
            .selectedItemPosition == 0 ||
                requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
                    .hasFocus()
    }

    /**
     * 频道列表或播放窗口是否持有焦点
     */
    override fun isFocusEnabled(): Boolean {
        // requireView throws before the view exists, so focus is reported as absent then. In full
        // screen the focus is in the player's frame (the border is hidden).
        return if (isViewCreated()) {
            // The full-screen case is covered by the mFlMainLive check, because
            // setFullScreen(true) gives focus to that frame.
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
                .hasFocus() || requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
                .hasFocus() || requireView().findViewById<FrameLayout>(R.id.mFlMainLive).hasFocus()
        } else {
            false
        }
    }

    /**
     * 处理菜单键：进入全屏
     * @return 已处理菜单按钮
     */
    fun onMenuKey(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 accepts only the first press, so holding MENU does not repeat the action;
        // MENU in full screen is not consumed here.
        return if (isViewCreated() && !isFullScreen &&
            keyCode == KeyEvent.KEYCODE_MENU && event.repeatCount == 0
        ) {
            // 上报菜单键点击
            EventTracker.logLiveSearchNoMenu()
            setFullScreen(true)
            // The info bar is shown on the next main-loop pass, after the full-screen layout
            // change has been queued.
            requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView).post {
                liveFragment?.showChannelInfoBar()
            }
            true
        } else {
            false
        }
    }

    /**
     * 处理按键事件，全屏时优先交给播放器处理
     * @return 已处理按键
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Before the view exists, no key is consumed.
        if (!isViewCreated()) {
            return false
        }
        // In full screen the player gets the first chance at every key.
        if (isFullScreen) {
            // 让播放器处理按键
            var handled = liveFragment?.handleKeyEvent(keyCode, event) ?: false
            // 如果没被子 Fragment 处理且为 BACK 键，则退出全屏
            if (!handled && keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                setFullScreen(false)
                handled = true
            }
            // 播放器已处理按键
            if (handled) {
                // Keys that reach this point were consumed either by the player or by the exit
                // from full screen.
                return true
            }
        }
        // 焦点移出直播页
        if ((keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && isListFocused()) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && isListEmpty(pendingChannels))) && !isFullScreen
        ) {
            // The list selection is reset to the playing channel through whichever view held
            // focus, before focusListener is invoked.
            if (requireView().findViewById<MemoryListView>(R.id.mLvChannelList).hasFocus()) {
                moveFocus(listFocusTarget)
            } else if (requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView).hasFocus()) {
                moveFocus(borderFocusTarget)
            }
            focusListener?.invoke()
            return true
        }
        return false
    }

    /**
     * 全屏时将按键交给播放器处理
     * @return 播放器是否已处理按键
     */
    fun dispatchPlayerKey(keyCode: Int, event: KeyEvent): Boolean {
        // A local copy lets the null check smart-cast the player for the call below.
        val fragment = liveFragment
        return if (isViewCreated() &&
            isFullScreen &&
            fragment != null
        ) {
            // Returns the player's handleKey result only in full screen; otherwise the key is
            // reported as not handled.
            fragment.handleKey(keyCode, event)
        } else {
            false
        }
    }

    /**
     * 设置为全屏播放状态
     * @param fullScreen 全屏标志位
     */
    fun setFullScreen(fullScreen: Boolean) {
        // Nothing changes before the view exists, so isFullScreen and the player mode stay in step
        // with the layout.
        if (!isViewCreated()) {
            return
        }
        // 全屏时隐藏播放窗口边框
        requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
            .visibility =
            if (fullScreen) View.GONE else View.VISIBLE
        // The flag is updated before the player and the parent are told, so their callbacks see
        // the new state.
        isFullScreen = fullScreen
        liveFragment?.setFullScreenMode(fullScreen)
        liveFragment?.hideOverlays()
        listener?.setFullScreen(fullScreen)
        // Full screen: the player frame fills its parent with no right margin, the button and the
        // programme info row are hidden, and focus moves to the frame.
        if (fullScreen) {
            val params = requireView().findViewById<FrameLayout>(R.id.mFlMainLive)
                .layoutParams as FrameLayout.LayoutParams
            // 播放窗口铺满父布局
            params.rightMargin = 0
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<FrameLayout>(R.id.mFlMainLive).layoutParams = params
            // 全屏时隐藏按钮
            requireView().findViewById<ImageView>(R.id.mIvFullScreen)
                .visibility = View.GONE
            // 全屏时隐藏EPG
            requireView().findViewById<LinearLayout>(R.id.mLlBottomInfo)
                .visibility = View.GONE
            // 调整播放比例
            liveFragment?.applyPlayRatio()
            requireView().findViewById<FrameLayout>(R.id.mFlMainLive).requestFocus()
            // Downloads pause in full screen and resume in the other branch when full screen ends.
            DownloadHelper.getInstance(requireContext()).pause()
        } else {
            // Small window: the frame is 782dp by 440dp with a 60dp right margin, converted to
            // pixels by AutoSizeUtils.
            val params = requireView().findViewById<FrameLayout>(R.id.mFlMainLive)
                .layoutParams as FrameLayout.LayoutParams
            // 恢复小窗尺寸
            params.rightMargin = AutoSizeUtils.dp2px(context, 60f)
            params.width = AutoSizeUtils.dp2px(context, 782f)
            params.height = AutoSizeUtils.dp2px(context, 440f)
            requireView().findViewById<FrameLayout>(R.id.mFlMainLive).layoutParams = params
            requireView().findViewById<ImageView>(R.id.mIvFullScreen)
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLlBottomInfo)
                .visibility = View.VISIBLE
            // 调整播放比例，焦点事件
            liveFragment?.applyPlayRatio()
            // Focus returns to the border, not the list, so the next RIGHT or click acts on the
            // player window.
            requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView).requestFocus()
            // Leaving full screen reloads the notify channels from the last list, refreshes the
            // title, closes any PIN dialog and resumes downloads.
            presenter.loadNotifyChannels(channelList)
            updateChannelInfo()
            liveFragment?.dismissPinDialog()
            DownloadHelper.getInstance(requireContext()).resume()
        }
    }

    override fun showChannelsAtLastPlayed(notifyChannel: NotifyChannel) {
        // With the list view present, the selection moves to the played index and the list becomes
        // focusable; otherwise both are buffered.
        if (view?.findViewById<MemoryListView>(R.id.mLvChannelList) != null) {
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
                .setSelection(notifyChannel.playIndex)
            channelAdapter.setChannelList(notifyChannel.channels)
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList).isFocusable = true
        } else {
            // Buffered until applyPendingChannels runs, with channels appended to anything
            // buffered before.
            pendingPlayIndex = notifyChannel.playIndex
            pendingChannels.addAll(notifyChannel.channels)
        }
    }

    override fun showChannelsAtTop(notifyChannel: NotifyChannel) {
        if (view?.findViewById<MemoryListView>(R.id.mLvChannelList) != null) {
            // The last played channel is not in the list: the selection goes to the first row.
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList).setSelection(0)
            channelAdapter.setChannelList(notifyChannel.channels)
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList).isFocusable = true
        } else {
            // With no view, row 0 is buffered as the selection for the list at top.
            pendingPlayIndex = 0
            pendingChannels.addAll(notifyChannel.channels)
        }
    }

    /**
     * The list and the border are toggled together; a missing view is skipped.
     */
    fun setListFocusable(focusable: Boolean) {
        (view?.findViewById<MemoryListView>(R.id.mLvChannelList))?.apply {
            this.isFocusable = focusable
        }
        (view?.findViewById<FocusBorderView>(R.id.mFocusBorderView))?.apply {
            this.isFocusable = focusable
        }
    }

    fun setListener(listener: HomeLiveListener) {
        this.listener = listener
    }

    /**
     * 更新当前频道名称并清空节目信息；视图未创建时延后处理
     */
    override fun updateChannelInfo() {
        // The text views are looked up before use; with no view, only the pending flag is set.
        if (view?.findViewById<TextView>(R.id.mTvChannel) == null) {
            pendingInfoUpdate = true
        } else {
            // Shows the selected channel's title, or an empty string when nothing is selected, and
            // clears the time and programme text before the presenter loads the current programme.
            requireView().findViewById<TextView>(R.id.mTvChannel).text = ChannelManager
                .getSelectedChannel()?.getChannelTitle() ?: ""
            requireView().findViewById<TextView>(R.id.mChannelTime).text = ""
            requireView().findViewById<TextView>(R.id.mChannelEpg).text = ""
            if (hasPresenter()) {
                presenter.loadCurrentEpg()
            }
        }
    }

    private fun applyPendingChannels() {
        if (pendingPlayIndex != -1) {
            // With no list view, this returns before the info flag is checked, so both buffered
            // updates wait for a later call.
            view?.findViewById<MemoryListView>(R.id.mLvChannelList) ?: return
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList)
                .setSelection(pendingPlayIndex)
            channelAdapter.setChannelList(pendingChannels)
            // A new list is assigned instead of clearing the old one, so the list just passed to
            // setChannelList is not emptied here.
            pendingChannels = arrayListOf()
            requireView().findViewById<MemoryListView>(R.id.mLvChannelList).isFocusable = true
            // Reset last, so the buffered index is dropped only after it has been applied.
            pendingPlayIndex = -1
        }
        if (pendingInfoUpdate) {
            pendingInfoUpdate = false
            updateChannelInfo()
        }
    }

    /**
     * Both targets move the list selection to the playing row. They differ in that the list target
     * turns off the adapter's second-enabled state and the border target redraws the rows.
     */
    private fun moveFocus(targetTag: Int) {
        when (targetTag) {
            listFocusTarget -> {
                // 列表获取焦点
                channelAdapter.setSecondEnabled(false)
                requireView().findViewById<MemoryListView>(R.id.mLvChannelList).setSelection(
                    channelAdapter.currentPlayingPosition()
                )
            }
            borderFocusTarget -> {
                // 视频播放获取焦点
                if (channelAdapter.count > 0) {
                    requireView().findViewById<MemoryListView>(R.id.mLvChannelList).setSelection(
                        channelAdapter.currentPlayingPosition()
                    )
                    channelAdapter.notifyDataSetChanged()
                }
            }
            else -> {
            }
        }
    }

    override fun setNotifyChannels(channelList: ArrayList<Channel>) {
        // The list is kept so that leaving full screen can reload it.
        this.channelList = channelList
        presenter.loadNotifyChannels(channelList)
    }

    /**
     * 节目开始：展示对话框提示信息
     */
    override fun showReserveDialog(reserve: ReservationItem) {
        // A second reservation is ignored while a dialog is already visible.
        if (reserveDialog != null && reserveDialog!!.isVisible) {
            return
        }
        val tipFormat = getString(R.string.dialog_time_tip_format)
        // "60" fills the same slot that updateReserveCountdown later fills with the remaining
        // seconds.
        val tipText = String.format(tipFormat, "60", reserve.name, reserve.content)
        // The dialog starts with the text built from the 60 shown above.
        reserveDialog = ReservationDialog.newInstance(1, tipText, true)
        // Confirming closes the dialog, asks the presenter to reserve the channel with the current
        // full-screen state, and registers the presenter again.
        reserveDialog?.setPositiveClickListener {
            reserveDialog?.dismiss()
            presenter.reserveChannel(reserve, isFullScreen)
            presenter.register()
        }
        // Clearing the reference makes updateReserveCountdown ignore further ticks; the countdown
        // is also cancelled.
        reserveDialog?.setDismissListener(DialogInterface.OnDismissListener {
            reserveDialog = null
            presenter.cancelCountdown()
            presenter.register()
        })
        // The countdown starts after the dialog is shown, so the first tick finds reserveDialog
        // set.
        reserveDialog?.showDialog(childFragmentManager, "ReserveNotifyDialog")
        // 开始倒计时
        presenter.startCountdown(reserve.name, reserve.content)
    }

    /**
     * Zero seconds closes the dialog. Values below 10 get a leading zero, so 7 shows as "07" and
     * 42 shows as "42".
     */
    override fun updateReserveCountdown(second: Long, name: String?, content: String?) {
        reserveDialog ?: return
        if (second == 0L) {
            // 取消 显示
            reserveDialog!!.dismiss()
        } else {
            var text: String
            if (second < 10L) {
                text = String.format(
                    getString(R.string.dialog_time_tip_format),
                    "0$second", name, content
                )
            } else {
                text = String.format(
                    getString(R.string.dialog_time_tip_format),
                    second.toString() + "",
                    name, content
                )
            }
            reserveDialog!!.setTipText(text)
        }
    }

    override fun showCurrentProgram(epgName: String, epgTime: String) {
        // Called with the view present; it writes the programme time and name into the fields that
        // updateChannelInfo cleared.
        requireView().findViewById<TextView>(R.id.mChannelTime).text = epgTime
        requireView().findViewById<TextView>(R.id.mChannelEpg).text = epgName
    }

    /**
     * Being sticky, this also receives the last posted event when the subscriber registers later,
     * then reloads the list sorted for that column.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getAllChannelData(event: GetAllLiveDataSuccessEvent) {
        // 直播频道列表需要更新
        presenter.loadChannelsBySort(event.columnId)
        presenter.register()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun preAllLiveDataMessage(event: PreAllLiveDataEvent) {
        // The early data event reloads the list only once ChannelManager is initialized.
        if (ChannelManager.isInitialized()) {
            presenter.loadChannelsBySort(event.columnId)
        }
    }

    /**
     * 将列表选中项定位到当前播放的频道
     */
    @Subscribe
    fun updatePlayIndexItem(event: UpdatePlayIndexItemEvent) {
        // Filled in from the onSubscribe callback and disposed after the first matching index
        // reaches onNext.
        var disposable: Disposable? = null
        // Searches a copy of the adapter's channels on the io scheduler for the first row whose
        // channelCode matches the selected channel; results come back on the main thread.
        Observable.create<Int> { emitter ->
            val channels = ArrayList<Channel>()
            channels.addAll(channelAdapter.getChannelList())
            // With an empty list, neither onNext nor onComplete is emitted, so none of the
            // callbacks below run.
            if (channels.size > 0) {
                val size = channels.size
                for (i in 0 until size) {
                    if (channels[i].channelCode == ChannelManager.getSelectedChannel()?.channelCode) {
                        emitter.onNext(i)
                        break
                    }
                }
                emitter.onComplete()
            }
        }.compose(RxSchedulers.ioToMain())
            .subscribe({
                // The adapter selection is reset to -1 and the list moves to the matching row, for
                // example row 2 when the selected channel is third.
                channelAdapter.updateSelection(-1)
                view?.findViewById<MemoryListView>(R.id.mLvChannelList)?.setSelection(it)
                channelAdapter.notifyDataSetChanged()
                disposable?.dispose()
            }, {
                it.printStackTrace()
            }, {
                // On completion, the selection is reset and the rows are redrawn without moving
                // the list.
                channelAdapter.updateSelection(-1)
                channelAdapter.notifyDataSetChanged()
            }, {
                disposable = it
            })
    }

    /**
     * 全屏回调
     * 由父界面实现
     */
    interface HomeLiveListener {
        /**
         * 显示提示信息
         * @param fullScreen 全屏与否
         * @param tvSearch 搜索提示文字
         */
        fun setFullScreen(fullScreen: Boolean)

        /**
         * 显示搜索提示
         * @param fullScreen 全屏与否
         * @param tvSearch 搜索提示文字控件
         */
        fun showHint(fullScreen: Boolean, tvSearch: View)
    }

    /**
     * 播放器渲染回调：去掉播放窗口的黑色背景
     */
    class PlayerCallback(private val hideBackground: HomeLiveFragment) :
        CompletionListener {

        /**
         * The view may already be gone when rendering completes; in that case nothing happens.
         */
        override fun onComplete() {
            val frameLayout =
                hideBackground.view?.findViewById<FrameLayout>(R.id.mFlMainLive) ?: return
            frameLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
