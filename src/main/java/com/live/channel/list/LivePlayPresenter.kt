/*
 * Drives live and catch-up playback for a LivePlayFragment. It turns the channel selected in
 * ChannelManager and the CDN lists from CdnManager into Sources and ProgramInfo for the view, and
 * it also handles per-channel lock windows, favorites, info bar data and stored catch-up
 * positions. Storage reads, writes and list building run in RxJava chains on an I/O scheduler and
 * return their results on the main thread; the polling and source-loading chains are also bound to
 * the fragment lifecycle. Playback flows from refreshPlayIndex through the isPlaying access check
 * to switchPlayMode, which chooses live play, a catch-up replay or an error screen depending on
 * which CDN lists exist. Several fields carry state between calls: loadLockWindow must fill
 * lockedChannel before the other lock-window methods run, and playCatchUp stores the
 * currentEpgProgram that playChannel replays.
 */
package com.live.channel.list

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.R
import com.live.bean.InfoBarBean
import com.live.channel.contract.PlayerContract
import com.live.db.ChannelList
import com.live.db.PlaybackDao
import com.live.db.PlaybackPosition
import com.live.display.getChannelTitle
import com.live.epg.ChannelLockManager
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.EpgSource
import com.live.epg.FavoriteManager
import com.live.ui.match.HomeLiveFragment
import com.live.ui.match.LivePlayFragment
import com.live.view.player.InfoBarListener
import com.module.basemvp.BaseMvpActivity
import com.module.basemvp.BasePresenterFragment
import com.module.bean.PipVideoInfo
import com.module.childlock.listener.LockPrefs
import com.module.codeprop.AppConfig
import com.module.codeprop.PipStateHolder
import com.module.codeprop.SettingsStore
import com.module.event.GetLiveFavoriteSucEvent
import com.module.event.LockMonitorEvent
import com.module.event.ShowJoinMembershipEvent
import com.module.event.UpdatePlayIndexItemEvent
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.ToastUtil
import com.module.util.ToastUtils
import com.module.util.VideoQualityMapper
import com.player.model.LiveType
import com.player.model.StreamMode
import com.player.playback.PlayerTypeStore
import com.player.playback.UrlUtil
import com.rentarex.auth.SPConstant
import com.rentarex.bean.EpgProgram
import com.rentarex.callback.ChannelListCallback
import com.rentarex.view.DelFavoriteView
import com.rentarex.view.FavoriteCallback
import com.rentarex.callback.PlayCallback
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager as UserSession
import com.rentarex.cdn.ValueHolder
import com.rentarex.presenter.DelFavoritePresenter
import com.rentarex.presenter.EpgRequester
import com.rentarex.presenter.AddChannelFavoritePresenter
import com.rentarex.presenter.GetFavoritesPresenter
import com.rentarex.result.CdnListBeanResult
import com.rentarex.result.Channel
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.result.GetFavoritesResultData
import com.rentarex.result.LicenseBTVData
import com.rentarex.result.LiveAddress
import com.rentarex.result.StartPlayBTVResult
import com.rentarex.result.StartPlayBTVResultLicenseList
import com.rentarex.result.UrlListBeanResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 直播播放 Presenter
 *
 * 职责：
 * - 频道列表加载、播放地址获取
 * - 收藏/取消收藏
 * - 频道切换、频道锁
 * - 回看节目加载
 */
class LivePlayPresenter(
    private val frag: BasePresenterFragment<PlayerContract.PlayerPresenter>,
    val view: PlayerContract.PlayerView
) : PlayerContract.PlayerPresenter, PlayCallback, FavoriteCallback,
    DelFavoriteView, ChannelListCallback {

    // ── 成员变量 ────────────────────────────────────────────────
    private val channelDao by lazy { PlaybackDao() }
    /**
     * Lazily built request objects that report back through this presenter's FavoriteCallback and
     * DelFavoriteView methods (onFavoriteAdded, onDelFavoriteSuccess and their error variants).
     */
    private val addFavoriteRequest by lazy { AddChannelFavoritePresenter(this) }
    private val deleteFavoriteRequest by lazy { DelFavoritePresenter(this) }
    /**
     * Its results arrive in showFavorites or showError, which move FavoriteManager's sort type
     * between states 1 and 2.
     */
    private val loadFavoritesRequest by lazy { GetFavoritesPresenter(this) }
    /**
     * Created on first use by requestPlaybackProgress and reused after that; its result comes back
     * through onStartPlayBTV or onPlayError.
     */
    private var epgRequest: EpgRequester? = null
    /**
     * The lock record for the channel whose lock panel is open. lockChannelList sets it on the I/O
     * thread, and saveLockWindow, editLockWindow, replaceLockWindow and removeLockWindow read it
     * afterwards.
     */
    private var lockedChannel: ChannelList? = null

    /**
     * Holds the subscription of the running fallback poll. TimerObserver stores it, and
     * startIntervalPolling disposes it before it starts a new poll so that only one poll runs at a
     * time.
     */
    private var timerDisposable: Disposable? = null
    private val className = javaClass.simpleName

    /**
     * The channel last started by playSelectedChannel. Quality switches, updateLockTimer and the
     * restriction message all read it.
     */
    private var currentChannel: Channel? = null
    /**
     * The catch-up programme stored by playCatchUp or showPlayBlockedTip. playChannel(isPlayback =
     * true) needs it.
     */
    private var currentEpgProgram: EpgProgram? = null

    /**
     * Set by resolveCategory and passed to loadChannelSources, which forwards it to
     * view.updatePlayInfo.
     */
    private var category = ""
    /**
     * Quality code "1", "2" or "3". changeSource maps HD, HD+ and UHD to these codes, and
     * applyVideoQuality maps them back for the info bar.
     */
    private var quality = "1"
    private var needRestart = false
    /**
     * Channel on which the user last switched quality. applyVideoQuality shows the chosen quality
     * only while the info bar is for this channel, and it clears the value as soon as another
     * channel is shown.
     */
    private var lastChannelCode: String? = ""
    private var pendingChannelCode = ""
    /**
     * media_code of the latest catch-up license picked in buildBtvSources. onStartPlayBTV and
     * resetSourceId clear it.
     */
    private var sourceId = ""

    /**
     * Set by toggleFavorite and told the outcome of the add or delete request.
     */
    private var favoriteListener: InfoBarListener? = null

    // ── 直播相关 ──────────────────────────────────────────────────

    override fun getChannel(): Channel? = ChannelManager.getSelectedChannel()

    /**
     * A null channel returns false at once and nothing is loaded.
     */
    override fun loadLockWindow(channel: Channel?): Boolean {
        channel ?: return false
        // This returns true for any non-null channel right away. The lock window is loaded off the
        // main thread and reaches the view later through showLockWindow.
        Observable.just(channel)
            .map { lockChannelList(it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { updateLockTime(it) },
                { printError(it) }
            )
        return true
    }

    /**
     * Runs on the I/O thread. A channel with no stored lock gets a new ChannelList whose window
     * defaults to the whole day, 00:00 to 23:59, so the panel always has two times to show. This
     * instance is not saved here.
     */
    private fun lockChannelList(channel: Channel): ChannelList {
        lockedChannel = ChannelLockManager.loadChannelList(channel.channelCode)
        if (lockedChannel == null) lockedChannel = ChannelList()
        lockedChannel?.channelCode = channel.channelCode
        if (lockedChannel?.locked_start_time.isStringEmpty()) lockedChannel?.locked_start_time = "00:00"
        if (lockedChannel?.locked_end_time.isStringEmpty()) lockedChannel?.locked_end_time = "23:59"
        return lockedChannel!!
    }

    private fun updateLockTime(channelList: ChannelList) {
        view.showLockWindow(channelList.locked_start_time, channelList.locked_end_time)
    }

    private fun printError(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * The check order is: a PIN must exist, then both times must be valid and start must not be
     * after end. Times are compared as strings, so for zero-padded "HH:mm" values "08:00" >
     * "07:30" is true and that input is rejected.
     */
    override fun saveLockWindow(startTime: String?, endTime: String?) {
        if (LockPrefs.getPasswordKey().isStringEmpty()) {
            view.showNoPinHint()
            return
        }
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty() || !DateUtils.isValidTime(startTime) || !DateUtils.isValidTime(endTime) || startTime > endTime) {
            view.showLockHint(R.string.pwd_time_input_error, R.color.color_ef303b)
            return
        }
        // With no stored lock, the window is saved as a new lock and the in-memory channel list is
        // flagged. If a lock is stored with the same times, only success is shown. If the times
        // differ, the view is asked via onLockWindowDiffers, and replaceLockWindow is the method
        // that overwrites a stored lock.
        if (ChannelLockManager.loadChannelList(lockedChannel?.channelCode) == null) {
            lockedChannel?.locked_start_time = startTime
            lockedChannel?.locked_end_time = endTime
            lockedChannel?.locked_time_zone = DateUtils.getCurrentTimeZone2()
            if (ChannelLockManager.saveChannelList(lockedChannel)) {
                // The LockMonitorEvent is posted only after a save succeeds, so listeners never
                // see a lock that was not stored.
                EventBus.getDefault().post(LockMonitorEvent(lockedChannel, true))
                updateChannelLock(lockedChannel?.channelCode, true)
                view.closeLockPanel(true)
                view.showLockHint(R.string.pwd_time_suc, R.color.color_31793a)
            } else {
                view.showLockHint(R.string.pwd_time_error, R.color.color_ef303b)
            }
        } else if (lockedChannel?.locked_start_time == startTime && lockedChannel?.locked_end_time == endTime) {
            view.showLockHint(R.string.pwd_time_suc, R.color.color_31793a)
            view.closeLockPanel(true)
        } else {
            view.onLockWindowDiffers(startTime, endTime)
        }
    }

    /**
     * Changes the isLock flag only on the first channel in ChannelManager's list whose code
     * matches. It does nothing if the list or the code is empty.
     */
    private fun updateChannelLock(channelCode: String?, isLock: Boolean) {
        val channels = ChannelManager.getChannels()
        if (channels.isListEmpty() || channelCode.isStringEmpty()) return
        for (channel: Channel in channels) {
            if (channel.channelCode == channelCode) {
                channel.isLock = isLock
                break
            }
        }
    }

    override fun editLockWindow() {
        if (ChannelLockManager.loadChannelList(lockedChannel?.channelCode) != null) {
            view.showStoredLockWindow()
        } else {
            view.showLockHint(R.string.no_lock, R.color.color_31793a)
        }
    }

    /**
     * Writes new times over a stored lock. Unlike saveLockWindow, it does not touch the isLock
     * flag in ChannelManager's list.
     */
    override fun replaceLockWindow(startTime: String, endTime: String) {
        lockedChannel?.locked_start_time = startTime
        lockedChannel?.locked_end_time = endTime
        lockedChannel?.locked_time_zone = DateUtils.getCurrentTimeZone2()
        if (ChannelLockManager.saveChannelList(lockedChannel)) {
            EventBus.getDefault().post(LockMonitorEvent(lockedChannel, true))
            view.closeLockPanel(true)
            view.showLockHint(R.string.pwd_time_change_suc, R.color.color_31793a)
        } else {
            view.showLockHint(R.string.pwd_time_change_error, R.color.color_ef303b)
        }
    }

    /**
     * A lock is removed only if ChannelLockManager reports one for the code. In that case unlock
     * is broadcast, and the in-memory flag is cleared before the panel closes.
     */
    override fun removeLockWindow() {
        // lockedChannel must already have been loaded by loadLockWindow; a null code throws here.
        if (ChannelLockManager.containsProgram(lockedChannel?.channelCode!!)) {
            EventBus.getDefault().post(LockMonitorEvent(lockedChannel, false))
            updateChannelLock(lockedChannel?.channelCode, false)
            view.showLockHint(R.string.pwd_time_unlocked, R.color.color_31793a)
            view.closeLockPanel(false)
        } else {
            view.showLockHint(R.string.pwd_time_unlocked_error, R.color.color_ef303b)
        }
    }

    /**
     * The 7 only sets the initial capacity of the list. buildIconDrawables always adds ten
     * drawables.
     */
    override fun loadInfoBarIcons() {
        Observable.just(7)
            .map { buildIconDrawables(it) }
            .map { setIconBounds(it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ showIcons(it) }, { printIconError(it) })
    }

    /**
     * The order matters because setIconBounds sizes the first two entries (menu and left-right)
     * differently from the rest. A missing drawable throws, and the error handler then logs it, so
     * the view gets no icons.
     */
    private fun buildIconDrawables(num: Int): ArrayList<Drawable> {
        val icons = ArrayList<Drawable>(num)
        val ctx = frag.requireContext()
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.ic_info_menu)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.ic_info_left_and_right)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_pip)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_hd)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_back)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_ratio)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_fav)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_switch_player)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_lock)!!)
        icons.add(ContextCompat.getDrawable(ctx, R.drawable.selector_info_btn_feedback)!!)
        return icons
    }

    private fun setIconBounds(icons: ArrayList<Drawable>): ArrayList<Drawable> {
        val ctx = frag.requireContext()
        // Sizes: 29x15 dp for the menu icon, 39x18 dp for the left-right icon, and 28x28 dp for
        // each icon from index 2 onward. AutoSizeUtils converts dp to pixels for the current
        // screen.
        icons[0].setBounds(0, 0, AutoSizeUtils.dp2px(ctx, 29f), AutoSizeUtils.dp2px(ctx, 15f))
        icons[1].setBounds(0, 0, AutoSizeUtils.dp2px(ctx, 39f), AutoSizeUtils.dp2px(ctx, 18f))
        val px28 = AutoSizeUtils.dp2px(ctx, 28f)
        for (i in 2 until icons.size) {
            icons[i].setBounds(0, 0, px28, px28)
        }
        return icons
    }

    private fun showIcons(icons: ArrayList<Drawable>) {
        view.setInfoBarIcons(icons)
    }

    private fun printIconError(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * Any label other than "HD+" or "UHD" falls back to code "1".
     */
    override fun changeSource(index: Int, quality: String) {
        val qualityType: String = when (quality) {
            "HD+" -> "2"
            "UHD" -> "3"
            else -> "1"
        }
        playWithQuality(qualityType)
    }

    /**
     * Moves the index with wrap-around. For example, with 10 channels and current index 0, a step
     * of -1 gives (0 - 1 + 10) % 10 = 9, and a step of +1 from 9 gives 0.
     */
    override fun moveSelectedChannel(index: Int) {
        val channels = ChannelManager.getChannels()
        if (channels.isListEmpty()) return
        val currentIndex = ChannelManager.getCurrentIndex()
        val newIndex = (currentIndex + index + channels.size) % channels.size
        ChannelManager.setCurrentIndex(newIndex)
    }

    override fun toggleFavorite(listener: InfoBarListener?) {
        val channel = ChannelManager.getSelectedChannel()
        // Channels marked restricted "1" are ignored, and listener is then not replaced.
        if (channel == null || channel.restricted == "1") return
        // Kept so that onFavoriteAdded and onDelFavoriteSuccess can report the new state to this
        // listener.
        favoriteListener = listener
        // Users with a personal identity get a toast instead of a favorite request.
        if (UserSession.isPersonalIdentity()) {
            ToastUtil.showToast(frag.context!!, frag.getString(R.string.personal_set_pwd_visitor_tips))
        } else {
            val favorite = FavoriteManager.getFavorite(channel)
            if (favorite != null) {
                // An existing favorite is removed, otherwise the channel is added. The outcome
                // arrives in onFavoriteAdded, onDelFavoriteSuccess or their failure callbacks.
                deleteFavoriteRequest.deleteFavorite(favorite.id, channel, 0)
            } else {
                addFavoriteRequest.addFavorite("2", channel, 0)
            }
        }
    }

    /**
     * Index -1 means no column and is ignored. The chain marks favorites and locks on the I/O
     * thread, restores the last played position, and then installs the list on the main thread.
     */
    override fun playColumn(index: Int) {
        if (index == -1) return
        val channels = ChannelManager.getColumnChannelsCopy(index)
        Observable.just(channels)
            .map { saveFavoriteOrder(it) }
            .map { saveChannelOrder(it) }
            .map { applySortOrder(index, channels, it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { onChannelListLoaded(it) },
                { printSortError(it) }
            )
    }

    private fun saveFavoriteOrder(channelList: List<Channel>): List<Channel> {
        FavoriteManager.markFavorites(channelList)
        return channelList
    }

    private fun saveChannelOrder(channelList: List<Channel>): List<Channel> {
        ChannelManager.markLockedChannels(channelList)
        return channelList
    }

    /**
     * channels and channelList are the same list object in playColumn's chain. restoreLastPlayed
     * gets the sort type, the cached last code (defaulting to the first channel's code) and a
     * setter for the current index. If it reports no restore, an empty list is returned and
     * onChannelListLoaded installs that empty list.
     */
    private fun applySortOrder(index: Int, channels: List<Channel>, channelList: List<Channel>): List<Channel> {
        if (!channelList.isListEmpty()) {
            val ctx = frag.context!!
            val default = channelList[0].channelCode
            val lastCode = CacheUtils.instance.getValue(ctx, "live_last_channel_code", default)
            val prefs = SettingsStore
            val lastSort = prefs.getValue("last_sort", 0)
            val restored = ChannelManager.restoreLastPlayed(
                lastSort, lastCode, channelList,
                { channels },
                { idx -> ChannelManager.setCurrentIndex(idx) }
            )
            if (restored) {
                ChannelManager.setCurrentSecondary(index)
                return channelList
            }
        }
        return ArrayList()
    }

    /**
     * Only the HomeLive page has a HomeLiveFragment parent that must refresh its channel info.
     * Other page types skip that cast.
     */
    private fun onChannelListLoaded(channelList: List<Channel>) {
        ChannelManager.setChannels(channelList)
        if ((frag as LivePlayFragment).getPageType() == "HomeLive") {
            (frag.parentFragment as HomeLiveFragment).updateChannelInfo()
        }
        refreshPlayIndex()
    }

    private fun printSortError(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * isPlaying returns true when this user may not play. In that case it has already shown the
     * blocked dialog, so buffering is not started. Playback is only kicked off here when channel
     * updates are disabled or ChannelManager is not initialized: on the fallback line right away,
     * otherwise after polling.
     */
    fun refreshPlayIndex() {
        resolveCategory()
        EventBus.getDefault().post(UpdatePlayIndexItemEvent())
        if (isPlaying()) return
        view.onBufferStart()
        if (!ChannelManager.isUpdateEnabled() || !ChannelManager.isInitialized()) {
            if (CdnManager.instance.isUseFallback()) switchPlayMode(true) else startIntervalPolling(true)
        }
    }

    /**
     * The search category applies once: reading it resets search mode, so the next call falls back
     * to the lowercased column alias.
     */
    private fun resolveCategory() {
        val page = (frag as LivePlayFragment).getPageType()
        category = if (page == "NewVoiceLive") frag.getDataTag()
        else if (LivePlayFragment.isSearchMode()) {
            LivePlayFragment.setSearchMode(false); "search"
        } else ChannelManager.getAllColumnAlias().lowercase(Locale.getDefault())
    }

    /**
     * True when the current secondary column equals the category id, unless that id is -1.
     * loadChannelSources uses it to choose free URLs, and isPlaying and showPlayBlockedDialog use
     * it to decide on access.
     */
    fun isSameChannelPlaying(): Boolean {
        return ChannelManager.getCurrentSecondary() == ChannelManager.getCategoryId() && ChannelManager.getCategoryId() != -1
    }

    /**
     * Live mode plays the selected channel if a LIVE CDN list exists, otherwise it shows an error
     * and seeks. Non-live mode replays the catch-up programme if a RECORD CDN list exists,
     * otherwise it shows an error without seeking.
     */
    fun switchPlayMode(playLive: Boolean) {
        if (playLive) {
            if (CdnManager.instance.hasCdnFor(CdnManager.PlayType.LIVE)) { playSelectedChannel(); view.onPlayerRelease() }
            else requestPlayInfo(true)
        } else if (CdnManager.instance.hasCdnFor(CdnManager.PlayType.RECORD)) {
            showPlayBlockedTip()
        } else requestPlayInfo()
    }

    /**
     * Shows the load error with the code in ValueHolder. A stored 0 becomes 20900, and
     * TimerObserver sets 25100 before it forces the fallback line. Nothing happens while the
     * activity is finishing.
     */
    fun requestPlayInfo(seek: Boolean = false) {
        if (frag.requireActivity().isFinishing) return
        val errCode = ValueHolder.INSTANCE.value.let { if (it == 0) 20900 else it }
        (frag as LivePlayFragment).showPlayError(errCode, true,
            "", "/api/portalCore/v9/getSlbInfo", "live", "", "", SPConstant.getAccessToken(), "")
        if (seek) view.onSeek(errCode)
    }

    // ── 接口回调 ──────────────────────────────────────────────────

    override fun playSelectedChannel() {
        // PIP is switched off and the player goes full screen before the channel is read, so a
        // locked or restricted channel is still shown full screen.
        PipStateHolder.instance.setActive(false)
        view.setFullScreen()
        currentChannel = ChannelManager.getSelectedChannel()
        pendingChannelCode = ""
        val channel = currentChannel
        // isSupportedVideoType returns true only when, in test mode, it has already shown the
        // restriction error. Playback then stops here.
        if (isSupportedVideoType(currentChannel) || channel == null) return
        quality = channel.quality ?: "1"
        // If the channel is locked, ChannelLockManager takes over through PlayInfoCallback and no
        // sources are loaded. The name is updated in both cases.
        if (!tryPlayLocked(channel)) loadChannelSources(channel, category)
        view.onChannelNameChanged(channel.name)
    }

    /**
     * A non-empty quality switches the stream in place through the view and remembers the channel
     * and quality for the info bar. A null or empty quality reloads all sources with fullList
     * true. Without a LIVE CDN list, only a non-empty quality shows the error.
     */
    private fun playWithQuality(qualityStr: String?) {
        if (!CdnManager.instance.hasCdnFor(CdnManager.PlayType.LIVE)) {
            if (!qualityStr.isNullOrEmpty()) requestPlayInfo()
            return
        }
        if (isPlaying()) return
        pendingChannelCode = ""
        val channel = currentChannel ?: return
        if (!qualityStr.isNullOrEmpty()) {
            view.onBufferStart(); view.onPlayPause(); view.onPlayResume()
            lastChannelCode = channel.channelCode
            quality = qualityStr
            view.switchQuality(lastChannelCode, qualityStr)
        } else {
            needRestart = true
            loadChannelSources(channel, category, true)
        }
    }

    /**
     * Deletes the stored catch-up position for contentId on the I/O thread. The emitted 0 is
     * ignored.
     */
    override fun deleteCatchUpPosition(contentId: String) {
        Observable.create<Int> { deleteChannelCode(contentId, it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({}, { printDeleteError(it) })
    }

    private fun deleteChannelCode(channelCode: String, emitter: ObservableEmitter<Int>) {
        val playbackPosition = PlaybackPosition()
        playbackPosition.code = channelCode
        channelDao.deletePlayback(playbackPosition)
        emitter.onNext(0)
    }

    private fun printDeleteError(throwable: Throwable) { throwable.printStackTrace() }

    override fun loadCatchUpPosition(channelCode: String?, callback: (Int) -> Unit) {
        Observable.create<Int> { queryPosition(channelCode, it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ callback(it) }, { printFatal(it) })
    }

    /**
     * Emits 0 when no position is stored or the stored one is not positive. The value is stored as
     * the string that storePosition writes, and text that does not parse reaches printFatal, so
     * callback is not called.
     */
    private fun queryPosition(channelCode: String?, emitter: ObservableEmitter<Int>) {
        val playbackPosition = channelDao.findByCode(channelCode)
        if (playbackPosition != null && playbackPosition.position.toInt() > 0) {
            emitter.onNext(playbackPosition.position.toInt())
        } else {
            emitter.onNext(0)
        }
    }

    private fun printFatal(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * Writes or updates the position for contentId on the I/O thread through PlaybackDao.
     */
    override fun saveCatchUpPosition(contentId: String, position: Int) {
        Observable.create<Int> { storePosition(contentId, position, it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({}, { printPositionError(it) })
    }

    private fun storePosition(channelCode: String, position: Int, emitter: ObservableEmitter<Int>) {
        val playbackPosition = PlaybackPosition(channelCode, position.toString())
        channelDao.savePlayback(playbackPosition)
        emitter.onNext(0)
    }

    private fun printPositionError(throwable: Throwable) { throwable.printStackTrace() }

    // ── 生命周期回调 ──────────────────────────────────────────────

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = frag.bindToLifecycle()

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = frag.bindToLifecycle()

    override fun removeMediaListener(playStrategy: StreamMode) {}

    /**
     * Pauses the player and then runs the same start path as a channel list load.
     */
    override fun resume() {
        view.onPlayPause()
        refreshPlayIndex()
    }

    /**
     * Replays the programme that LivePlayFragment reports as current. It needs a content id, a
     * play index other than -1 and a back channel, and a locked channel is handed to
     * ChannelLockManager instead.
     */
    override fun playCatchUp() {
        val channel = EpgManager.instance.getBackChannel()
        val playIndex = EpgManager.instance.getPlayIndex()
        val channelCode = EpgManager.instance.getBackChannelCode()
        currentEpgProgram = (frag as LivePlayFragment).getCurrentProgram()
        val currentProgram = currentEpgProgram ?: return
        val contentId = currentProgram.contentId
        if (contentId.isNullOrEmpty() || playIndex == -1 || channel == null) return
        if (tryPlayLocked(channel)) return
        val s = currentEpgProgram!!.contentId!!
        requestPlaybackProgress(channelCode, playIndex, s)
    }

    override fun playChannel(channel: Channel, isPlayback: Boolean) {
        if (isPlayback) {
            val additionalParams = EpgManager.instance.getPlayIndex()
            val backChannelCode = EpgManager.instance.getBackChannelCode()
            // Catch-up playback needs a program already stored by playCatchUp or showPlayBlockedTip;
            // otherwise nothing happens.
            val currentProgram = currentEpgProgram ?: return
            val contentId = currentProgram.contentId!!
            requestPlaybackProgress(backChannelCode, additionalParams, contentId)
        } else {
            PipStateHolder.instance.setActive(false)
            loadChannelSources(channel, category)
        }
    }

    /**
     * Creates the EpgRequester once. The programme's content id goes in the last argument of
     * loadEpg.
     */
    private fun requestPlaybackProgress(code: String, params: Int, index: String) {
        epgRequest ?: EpgRequester(this).also { epgRequest = it }
        epgRequest?.loadEpg("0", params, code, index)
    }

    fun playContent(programCode: String?) { playWithQuality(programCode) }

    /**
     * Hops to the main thread. Only DUAL acts, and it reloads all sources of the current channel
     * through playWithQuality(null).
     */
    override fun setPlayStrategy(playStrategy: StreamMode) {
        Observable.just(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (playStrategy) {
                    StreamMode.DUAL -> playContent(null)
                    else -> {}
                }
            }, { printSetupError(it) })
    }

    private fun printSetupError(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * The tick value is ignored; a tick passes the filter only once CdnManager reports the
     * fallback line.
     */
    private fun isFinished(it: Long): Boolean = CdnManager.instance.isUseFallback()

    // 每 2 秒检查一次是否已切换到备用线路，最多 45 次
    private fun startIntervalPolling(fallback: Boolean) {
        val disposable = timerDisposable
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
        bindLifecycle(
            Observable.intervalRange(0, 45, 0, 2, TimeUnit.SECONDS).filter { isFinished(it) },
            frag.bindToLifecycle()
        )
            .compose(RxSchedulers.ioToMainTimer())
            .subscribe(TimerObserver(fallback))
    }

    /**
     * Restores the channel stored before the last switch. On success it restarts playback and
     * refreshes the info bar.
     */
    override fun playPreviousChannel(listener: InfoBarListener?) {
        if (!ChannelManager.restoreChannelBackup()) {
            view.showPlayNotice(R.string.no_history_channel)
        } else {
            resume()
            fillInfoBar(listener)
        }
    }

    override fun releasePlayer() {
        resetSourceId()
    }

    /**
     * Certified users just stop. Everyone else continues in non-live mode, which replays catch-up
     * through switchPlayMode(false), right away on the fallback line or after polling.
     */
    private fun resetSourceId() {
        sourceId = ""
        if (UserSession.isCertifiedUser()) view.stopPlay()
        else if (CdnManager.instance.isUseFallback()) switchPlayMode(false)
        else startIntervalPolling(false)
    }

    override fun fillInfoBar(listener: InfoBarListener?) {
        if (ChannelManager.getChannels().isListEmpty()) {
            listener?.onInfoBarHidden(); return
        }
        val channel = ChannelManager.getSelectedChannel()
        // The number is the 1-based list position, so index 4 shows "5", unless index-by-code is
        // enabled, in which case it is the channel's fixed number. If no channel is selected, the
        // listener is not called at all.
        val channelNumber = if (!ChannelManager.isIndexByCodeEnabled()) {
            (ChannelManager.getCurrentIndex() + 1).toString()
        } else channel?.fixedChannelNumber ?: ""
        if (channel != null) {
            val channelName = channel.getChannelTitle() ?: ""
            val bean = InfoBarBean(channelNumber, channelName, channel.channelCode,
                PosterLoader.getPoster(channel.posterList, PosterLoader.ImageType.ICON),
                channel.isFav, channel.isLock, supportVideoType = channel.supportVideoType)
            bindInfoBar(listener, bean, channel)
        }
    }

    /**
     * No info bar is built when the PIP info has no channel.
     */
    override fun fillPipInfoBar(listener: InfoBarListener?, mPipVideoInfo: PipVideoInfo) {
        // The PIP info carries the channel's number as programNo.
        val channel = mPipVideoInfo.channel ?: return
        val bean = InfoBarBean(mPipVideoInfo.programNo ?: "", mPipVideoInfo.channelName, mPipVideoInfo.channelCode,
            PosterLoader.getPoster(channel.posterList, PosterLoader.ImageType.ICON),
            channel.isFav, channel.isLock, supportVideoType = channel.supportVideoType)
        bindInfoBar(listener, bean, channel)
    }

    /**
     * The bean is filled on the I/O thread: definitions and quality label, favorite and lock
     * flags, programmes, then progress. On the main thread the flags are copied back to the
     * channel. An error hides the info bar.
     */
    private fun bindInfoBar(listener: InfoBarListener?, infoBarBean: InfoBarBean, channel: Channel) {
        Observable.just(infoBarBean)
            .map { applyVideoQuality(channel, it) }
            .map { applyFavorite(infoBarBean, channel, it) }
            .map { applyLocked(channel, infoBarBean, it) }
            .map { applyEpgs(infoBarBean, it) }
            .map { updateProgress(it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { applyInfoBarState(channel, listener, it) },
                { onPlayInfoError(listener, it) }
            )
    }

    private fun applyVideoQuality(channel: Channel, infoBarBean: InfoBarBean): InfoBarBean {
        ChannelManager.fillDefinitions(channel, infoBarBean.definitions, CdnManager.instance.getCdnListFor(CdnManager.PlayType.LIVE), isSameChannelPlaying())
        // Example: after switching channel A to "3", A's info bar shows "UHD". Showing channel B
        // clears lastChannelCode, so B uses its own quality.
        val qualityStr: String? = if (lastChannelCode.isStringNotEmpty() && infoBarBean.channelCode == lastChannelCode) quality else {
            lastChannelCode = ""; channel.quality
        }
        infoBarBean.videoQuality = when (qualityStr) {
            "2" -> "HD+"
            "3" -> "UHD"
            else -> "HD"
        }
        return infoBarBean
    }

    /**
     * infoBarBean and bean are the same object in bindInfoBar's chain.
     */
    private fun applyFavorite(infoBarBean: InfoBarBean, channel: Channel, bean: InfoBarBean): InfoBarBean {
        infoBarBean.faved = FavoriteManager.isFavorite(channel.channelCode)
        return bean
    }

    /**
     * Only ever sets locked to true. Without a stored lock, the bean keeps the value it was built
     * with from channel.isLock.
     */
    private fun applyLocked(channel: Channel, infoBarBean: InfoBarBean, bean: InfoBarBean): InfoBarBean {
        if (ChannelLockManager.loadChannelList(channel.channelCode) != null) infoBarBean.locked = true
        return bean
    }

    private fun applyEpgs(infoBarBean: InfoBarBean, bean: InfoBarBean): InfoBarBean {
        bean.infoBarEpgs.clear()
        // During catch-up the programme replayed, else the one on now and the next.
        bean.infoBarEpgs.addAll((frag as LivePlayFragment).getCurrentProgram()?.let { arrayListOf(it) } ?: EpgManager.instance.getCurrentPrograms(infoBarBean.channelCode))
        return bean
    }

    // 按当前节目的起止时间计算播放进度百分比
    private fun updateProgress(infoBarBean: InfoBarBean): InfoBarBean {
        if (infoBarBean.infoBarEpgs.isListEmpty()) return infoBarBean
        val currentEpgProgram = infoBarBean.infoBarEpgs[0] as EpgProgram
        val startTime = DateUtils.parseTimeMillis(currentEpgProgram.startTime, "yyyyMMddHHmmss")
        val endTime = DateUtils.parseTimeMillis(currentEpgProgram.endTime, "yyyyMMddHHmmss")
        val currentTime = System.currentTimeMillis()
        if (startTime <= currentTime && endTime > startTime) infoBarBean.process = ((currentTime - startTime) * 100 / (endTime - startTime)).toInt()
        return infoBarBean
    }

    private fun applyInfoBarState(channel: Channel, listener: InfoBarListener?, infoBarBean: InfoBarBean) {
        channel.isFav = infoBarBean.faved
        channel.isLock = infoBarBean.locked
        listener ?: return
        listener.onInfoBarShown(infoBarBean)
    }

    private fun onPlayInfoError(listener: InfoBarListener?, throwable: Throwable) {
        listener?.onInfoBarHidden(); throwable.printStackTrace()
    }

    /**
     * A missing URL list clears sourceId and shows portal100041, and a missing RECORD CDN list
     * shows 20900. If no license matches a CDN URL, error 10021 is shown for the back channel.
     */
    override fun onStartPlayBTV(result: StartPlayBTVResult) {
        val resultData = result.data
        val urlList = resultData?.totalPlayUrlList
        if (resultData == null || urlList.isNullOrEmpty()) {
            sourceId = ""
            (frag as LivePlayFragment).showErrorCode("portal100041")
            return
        }
        val cdnList = CdnManager.instance.getCdnListFor(CdnManager.PlayType.RECORD)
        if (cdnList.isNullOrEmpty()) {
            (frag as LivePlayFragment).showErrorCode("20900")
            return
        }
        val sources = buildBtvSources(result, cdnList)
        if (sources.size == 0) {
            val backChannel = EpgManager.instance.getBackChannel()
            (frag as LivePlayFragment).showPlayError(10021, false, "", "apk", "rec", backChannel?.channelCode ?: "", backChannel?.name ?: "", "", "")
        } else {
            view.playBack(sources)
        }
    }

    /**
     * Builds one Sources for each pair of a non-empty license and a CDN URL with the same tag.
     * Example: one license tagged "a" and two CDNs that each have a URL tagged "a" give two
     * sources. As a side effect, sourceId ends up as the media_code of the last non-empty license.
     */
    private fun buildBtvSources(startPlayBTVResult: StartPlayBTVResult, list: List<CdnListBeanResult>): List<Sources> {
        val sources = ArrayList<Sources>()
        val resultData = startPlayBTVResult.data
        val urlList = resultData!!.totalPlayUrlList!!
        for (urlList2: StartPlayBTVResultLicenseList in urlList) {
            val licenses = urlList2.licenseList
            if (licenses.isNullOrEmpty()) continue
            for (licenseList: LicenseBTVData in licenses) {
                if (licenseList.license.isStringEmpty()) continue
                sourceId = UrlUtil.getInstance().getQueryParam(licenseList.license, "media_code")
                for (cdnListBeanResult: CdnListBeanResult in list) {
                    if (cdnListBeanResult.url_list.isListEmpty()) continue
                    for (urlListBeanResult: UrlListBeanResult in cdnListBeanResult.url_list!!) {
                        if (urlListBeanResult.tag == licenseList.tag && urlListBeanResult.url.isStringNotEmpty()) {
                            sources.add(Sources(cdnListBeanResult.serial_number, sourceId,
                                cdnListBeanResult.main_addr ?: "", cdnListBeanResult.spared_addr ?: "",
                                urlListBeanResult.url, licenseList.license,
                                cdnListBeanResult.cdn_type ?: "", "",
                                cdnListBeanResult.main_addr_mark ?: "", cdnListBeanResult.spared_addr_mark ?: "",
                                "", cdnListBeanResult.cdn_id ?: "", cdnListBeanResult.cdn_id_mark ?: "",
                                cdnListBeanResult.rule_id_mark ?: "", cdnListBeanResult.weight))
                        }
                    }
                }
            }
        }
        return sources
    }

    override fun onPlayError(errCode: String) { (frag as LivePlayFragment).showErrorCode(errCode) }

    /**
     * Affects only the channel that is playing: a lock schedules its timer, and an unlock cancels
     * the lock monitor.
     */
    fun updateLockTimer(lockedChannel: ChannelList, locked: Boolean) {
        if (lockedChannel.channelCode == currentChannel?.channelCode) {
            if (locked) ChannelLockManager.scheduleLockTimer(lockedChannel, null)
            else ChannelLockManager.cancelLockMonitor()
        }
    }

    /**
     * Sort type 2 marks a failed favorites load. retryFavoritesLoad retries only in that state, moving
     * to 3 while loading, and showFavorites sets 1.
     */
    override fun showError(errCode: String) { FavoriteManager.setSortType(2) }

    override fun showFavorites(resultData: GetFavoritesResultData?) {
        FavoriteManager.setSortType(1)
        FavoriteManager.replaceFavorites(resultData?.favoriteList)
        EventBus.getDefault().post(GetLiveFavoriteSucEvent())
    }

    /**
     * Retries only after a failure (sort type 2). Moving to 3 first stops repeated calls from
     * sending a second request.
     */
    override fun retryFavoritesLoad() {
        if (FavoriteManager.getSortType() == 2) {
            FavoriteManager.setSortType(3)
            loadFavoritesRequest.loadFavorites("live")
        }
    }

    /**
     * The first returned id is stored, or null if the list is empty. The channel is flagged before
     * the listener hears the result.
     */
    override fun onFavoriteAdded(favId: List<FavIdDataItem>, channel: Channel, code: Int) {
        EventTracker.logChannelEventValue(
            EventTracker.LiveChannelCodes.instance.getChannelType(),
            channel.channelCode, channel.name, 0L)
        channel.isFav = true
        FavoriteManager.addFavorite(favId.getOrNull(0), channel.supportVideoType)
        favoriteListener?.onFavoriteResult(true)
    }

    /**
     * portal100061 gets a user-type message built from two strings with "11" between them. Any
     * other code gets the generic failure toast.
     */
    override fun onFavoriteError(errCode: String) {
        if (errCode == "portal100061") {
            val ctx = frag.context ?: return
            ToastUtils.showCenterToast(ctx, "${ctx.getString(R.string.error_code_user_type)}11${ctx.getString(R.string.user_ef11)}")
        } else ToastUtils.showCenterToast(frag.context, frag.context?.getString(R.string.favorite_failed) ?: "")
    }

    override fun onDelFavoriteSuccess(channel: Channel, code: Int) {
        channel.isFav = false
        FavoriteManager.removeFavorite(channel.channelCode)
        favoriteListener?.onFavoriteResult(false)
    }

    override fun onDelFavoriteError(errCode: String) {
        ToastUtils.showCenterToast(frag.context, frag.context?.getString(R.string.rm_favorite_failed) ?: "")
    }

    override fun onStop() { ChannelLockManager.cancelLockMonitor() }
    override fun onStart() {}

    /**
     * Because && binds tighter than ||, playback is blocked if a certified user is not on the
     * same-channel path, or if visitors may not play and the account type is "2". Blocking goes
     * full screen, shows the reason and posts a membership prompt.
     */
    override fun isPlaying(): Boolean {
        if (UserSession.isCertifiedUser() && !isSameChannelPlaying() ||
            !ProductRegistry.instance.getProductAdapter().isVisitorPlayAllowed() && "2" == UserSession.getUserInfo()?.accountType) {
            view.setFullScreen()
            showPlayBlockedDialog()
            EventBus.getDefault().post(ShowJoinMembershipEvent())
            return true
        }
        return false
    }

    fun showPlayBlockedDialog() {
        val playSameChannel = isSameChannelPlaying()
        val showFlag = ProductRegistry.instance.getProductAdapter().isVisitorPlayAllowed()
        // The checks run in order and the first match shows its message and returns. The first
        // applies to accounts of type "2" when visitors may not play.
        if (!showFlag) { val info = UserSession.getUserInfo(); if ("2" == info?.accountType) { view.showMessage(frag.resources.getString(R.string.auth_tip_no_access_play)); return } }
        // Identity "2" with hasPay "0" (off the same-channel path): the auth info's showFlag "1"
        // chooses the server-side not-VIP text, otherwise the local text is used.
        if (!playSameChannel) { val info = UserSession.getUserInfo(); if ("2" == info?.userIdentity) { val u = UserSession.getUserInfo(); if ("0" == u?.hasPay) { val authInfoResult: GetAuthInfoResult? = SPConstant.getAuthInfo(); val showFlagFree = authInfoResult?.data?.showFlag; if (showFlagFree == "1") view.showMessage(frag.resources.getString(R.string.play_not_vip)) else view.showMessage(frag.resources.getString(R.string.auth_tip_not_vip_local)); return } } }
        // Identity "2" with hasPay "1" shows an expiry message only when the product adapter
        // enables expiry tips, again choosing the text by showFlag.
        if (!playSameChannel) { val info = UserSession.getUserInfo(); if ("2" == info?.userIdentity) { val u = UserSession.getUserInfo(); if ("1" == u?.hasPay) { val adapter = ProductRegistry.instance.getProductAdapter(); if (adapter.isExpiredTipEnabled()) { val authInfoResult: GetAuthInfoResult? = SPConstant.getAuthInfo(); val showFlagExpired = authInfoResult?.data?.showFlag; if (showFlagExpired == "1") view.showMessage(frag.resources.getString(R.string.play_service_expired)) else view.showMessage(frag.resources.getString(R.string.auth_tip_vip_over_due_local)); return } } } }
        // For personal identities: not-VIP when no renew is offered, then trial-over for free auth
        // with hasPay "0", then VIP-over for hasPay "1", else the email-link message. If no branch
        // matches, no message is shown.
        if (!playSameChannel && UserSession.isPersonalIdentity()) { if (!UserSession.shouldShowRenew()) { view.showMessage(frag.resources.getString(R.string.auth_tip_not_vip_local)); return }; val authInfoResult: GetAuthInfoResult? = SPConstant.getAuthInfo(); if ("1" == authInfoResult?.data?.hasFreeAuth) { val u = UserSession.getUserInfo(); if ("0" == u?.hasPay) { view.showMessage(frag.resources.getString(R.string.display_free_trial_over, SPConstant.giftDays)); return } }; val u = UserSession.getUserInfo(); if ("1" == u?.hasPay) { view.showMessage(frag.resources.getString(R.string.display_vip_over, SPConstant.giftDays)); return } else { view.showMessage(frag.resources.getString(R.string.play_not_link_email)); return } }
    }

    /**
     * Passes ChannelLockManager's lock outcomes for channel to the view.
     */
    inner class PlayInfoCallback(val channel: Channel) : EpgSource {
        override fun onLockedWithoutPassword() { view.onLockedWithoutPassword() }
        override fun onChannelRestricted() { view.onChannelRestricted(channel) }
        override fun onLockedWithPassword() { view.onLockedWithPassword(channel) }
        override fun onLockTimeReached() { view.setFullScreen() }
        override fun onRequestPassword() { view.onRequestPassword() }
    }

    /**
     * Only in test mode: a video type that matches the configured alias (ignoring case), or a name
     * that contains the channel filter (case-sensitive), shows the restriction error and returns
     * true.
     */
    private fun isSupportedVideoType(channel: Channel?): Boolean {
        channel ?: return false
        var supportVideoType = ""
        if (!channel.supportVideoType.isNullOrEmpty()) supportVideoType = channel.supportVideoType!!
        if (AppUtils.isTestMode()) {
            if (AppConfig.getVideoTypeAlias().equals(supportVideoType, true) || channel.name.contains(AppConfig.getChannelFilter(), false)) {
                showChannelRestriction(); return true
            }
        }
        return false
    }

    /**
     * Requires the hosting activity to be a BaseMvpActivity. It reports error 100001 with the
     * current channel's code and name.
     */
    private fun showChannelRestriction() {
        val activity = frag.requireActivity() as BaseMvpActivity<*>
        activity.showErrorMsg("100001", false, "apk", "live", currentChannel?.channelCode ?: "", currentChannel?.name ?: "", "")
    }

    /**
     * True when the channel is locked; the lock flow then continues through PlayInfoCallback.
     */
    private fun tryPlayLocked(channel: Channel): Boolean {
        return ChannelLockManager.isChannelLocked(channel, PlayInfoCallback(channel))
    }

    /**
     * Returns silently without a LIVE CDN list or live addresses. The locals below are filled by
     * the create block on the I/O thread and read by the subscriber on the main thread, after
     * onNext has delivered.
     */
    private fun loadChannelSources(channel: Channel, category: String, fullList: Boolean = false) {
        val cdnList = CdnManager.instance.getCdnListFor(CdnManager.PlayType.LIVE)
        if (cdnList.isNullOrEmpty() || channel.liveAddressList.isListEmpty()) return
        view.prepareChannel(channel)
        if (channel.supportVideoType == "av1") PlayerTypeStore.setPlayerType(3) else PlayerTypeStore.setPlayerType(null)
        var channelId: String? = ""; var defaultQualityStr = ""; var qualities = ArrayList<Int>()
        val sources = ArrayList<Sources>(); var basePattern: ProgramInfo? = null; var pipPattern: ProgramInfo? = null
        val programInfoObservable = Observable.create<ProgramInfo> { emitter ->
            for (cdnListBeanResult: CdnListBeanResult in cdnList) {
                val liveAddressList = channel.liveAddressList ?: continue
                for (liveAddress: LiveAddress in liveAddressList) {
                    // Only CDN and live-address pairs with the same cdn type and a play code
                    // count. Each such pair adds its quality, even if no Sources is built for it
                    // later.
                    if (cdnListBeanResult.cdn_type == liveAddress.cdnType && liveAddress.playCode.isStringNotEmpty()) {
                        val urlList = cdnListBeanResult.url_list
                        if (urlList.isNullOrEmpty()) continue
                        // A quality that is not numeric throws here, and the error goes to
                        // printLoadError, so nothing is played.
                        val qualityInt = liveAddress.quality?.toInt() ?: 1
                        qualities.add(qualityInt); var channelUrl: String? = ""; val licenseUrl = liveAddress.license
                        // 同频道续播时取免费线路，否则取非免费线路
                        for (urlListBean: UrlListBeanResult? in urlList) {
                            // The first URL that fits is used, and the CDN type "1" also records
                            // the license as channelId. Example: with tags ["free", "paid"],
                            // same-channel play takes the "free" URL and other play takes "paid".
                            if (isSameChannelPlaying()) { if (urlListBean?.tag == "free") { channelUrl = urlListBean?.url; if ("1" == cdnListBeanResult.cdn_type) channelId = licenseUrl; break } } else if (urlListBean?.tag != "free") { channelUrl = urlListBean?.url; if ("1" == cdnListBeanResult.cdn_type) channelId = licenseUrl; break }
                        }
                        if (channelUrl.isStringNotEmpty() && licenseUrl.isStringNotEmpty()) {
                            sources.add(Sources(cdnListBeanResult.serial_number, liveAddress.playCode!!, cdnListBeanResult.main_addr ?: "", cdnListBeanResult.spared_addr ?: "", channelUrl, licenseUrl, cdnListBeanResult.cdn_type!!, VideoQualityMapper.INSTANCE.getQualityLabel(qualityInt), cdnListBeanResult.main_addr_mark ?: "", cdnListBeanResult.spared_addr_mark ?: "", "", cdnListBeanResult.cdn_id ?: "", cdnListBeanResult.cdn_id_mark ?: "", cdnListBeanResult.rule_id_mark ?: "", cdnListBeanResult.weight, liveAddress.AVFormat ?: ""))
                        }
                    }
                }
            }
            var firstQuality = 1
            if (qualities.isNotEmpty()) {
                if (qualities.size > 1) { qualities = ArrayList(HashSet(qualities)); arrayListOf(qualities) }
                firstQuality = qualities[0]
            }
            // defaultQualityStr stays empty unless the channel's quality contains digits only.
            if (TextUtils.isDigitsOnly(channel.quality ?: "1")) defaultQualityStr = VideoQualityMapper.INSTANCE.getQualityLabel(channel.quality?.toIntOrNull() ?: 1)
            val qualityNum = channel.quality?.toIntOrNull() ?: 1
            val streamType: String = when ((frag as LivePlayFragment).getPageType()) {
                "MatchLive" -> LiveType.MATCH_LIVE.getLabel()
                "VoiceLive", "NewVoiceLive" -> LiveType.VOICE_LIVE.getLabel()
                "FreeLive" -> LiveType.FREE_LIVE.getLabel()
                else -> LiveType.LIVE.getLabel()
            }
            val pipStreamType = LiveType.PIP.getLabel()
            val totalBuffer = 15000000000L
            // Takes the second value of the live switch times and multiplies it by 1,000,000,000;
            // for example, 3 becomes 3,000,000,000.
            val networkSwitchBuffer = CdnManager.instance.getLiveSwitchTimes().second.toLong() * 1000000000L
            val startPositionMs = 0L; val startTimestamp = ""
            // The main stream uses the channel's own quality. The PIP ProgramInfo reuses the same
            // sources but takes the first entry of the deduplicated quality list and the PIP
            // stream type.
            basePattern = ProgramInfo(channel.channelCode, "live", channel.name, VideoQualityMapper.INSTANCE.getQualityLabel(qualityNum), totalBuffer, networkSwitchBuffer, sources, startPositionMs, startTimestamp, streamType)
            pipPattern = ProgramInfo(channel.channelCode, "live", channel.name, VideoQualityMapper.INSTANCE.getQualityLabel(firstQuality), totalBuffer, networkSwitchBuffer, sources, startPositionMs, startTimestamp, pipStreamType)
            emitter.onNext(basePattern!!)
        }
        bindLifecycle(programInfoObservable, frag.bindToLifecycle())
            .compose(RxSchedulers.ioToMainTimer())
            .subscribe(
                { if (sources.size > 0) { view.updatePlayInfo(it, channel.channelCode, channelId, fullList, category, defaultQualityStr, qualities, pipPattern!!) } else { (frag as LivePlayFragment).showPlayError(10021, false, "", "apk", "live", channel.channelCode, channel.name, "", "") } },
                { printLoadError(it) }
            )
    }

    private fun printLoadError(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * Hides the placeholder first, then runs the same steps as playCatchUp.
     */
    private fun showPlayBlockedTip() {
        view.hidePlaceholder()
        // These are the same steps as playCatchUp: the current catch-up program is replayed unless its
        // channel is locked.
        val channel = EpgManager.instance.getBackChannel()
        val playIndex = EpgManager.instance.getPlayIndex()
        val channelCode = EpgManager.instance.getBackChannelCode()
        currentEpgProgram = (frag as LivePlayFragment).getCurrentProgram()
        val currentProgram = currentEpgProgram ?: return
        val contentId = currentProgram.contentId
        if (contentId.isNullOrEmpty() || playIndex == -1 || channel == null) return
        if (tryPlayLocked(channel)) return
        val s = currentEpgProgram!!.contentId!!
        requestPlaybackProgress(channelCode, playIndex, s)
    }

    // ── 内部轮询 ──────────────────────────────────────────────

    inner class TimerObserver(private val fallback: Boolean) : Observer<Long> {
        /**
         * Stored so that startIntervalPolling can cancel this poll when a new one starts.
         */
        override fun onSubscribe(it: Disposable) { timerDisposable = it }
        /**
         * Disposing on the first tick that passes means the mode switch runs once and onComplete
         * never follows.
         */
        override fun onNext(it: Long) { timerDisposable?.dispose(); switchPlayMode(fallback) }
        override fun onError(throwable: Throwable) {}
        /**
         * Reached only when all 45 ticks ran without the fallback line. If the fragment is still
         * attached, it records 25100, forces the fallback line and switches mode.
         */
        override fun onComplete() { if (!frag.isAdded) return; ValueHolder.INSTANCE.value = 25100; CdnManager.instance.setUseFallback(true); switchPlayMode(fallback) }
    }
}
