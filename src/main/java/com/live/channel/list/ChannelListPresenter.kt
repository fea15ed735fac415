/*
 * Drives a live channel list screen. loadChannelData builds the list off the main thread from
 * either favorites or one column. It marks favorites and locks, sets titles and posters, and sorts
 * the list. The result is stored in curChannels and handed to the view. Every later position-based
 * call (favorite toggles, lock requests, sorting, playback) indexes into curChannels, so each one
 * does nothing or misbehaves until a load has filled it. Favorite add and delete results return
 * through this presenter's callback overrides. Playback copies curChannels into ChannelManager and
 * posts ToStartPlayEvent. EPG maps reach the view only between registerEpgCallback and
 * unregisterEpgCallback.
 */
package com.live.channel.list

import com.core.layout.RxSchedulers
import com.live.R
import com.live.channel.contract.ChannelListContract
import com.live.display.getChannelTitle
import com.live.epg.ChannelLockManager
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.FavoriteManager
import com.live.epg.ResultCallback
import com.live.ui.match.LiveChannelFragment
import com.module.basemvp.BasePresenterFragment
import com.module.codeprop.SettingsStore
import com.module.event.GetLiveFavoriteSucEvent
import com.module.event.LockChannelEvent
import com.module.event.ToStartPlayEvent
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.ToastUtil
import com.module.util.ToastUtils
import com.rentarex.callback.ChannelListCallback
import com.rentarex.view.DelFavoriteView
import com.rentarex.view.FavoriteCallback
import com.rentarex.bean.ChannelEpg
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.DelFavoritePresenter
import com.rentarex.presenter.AddChannelFavoritePresenter
import com.rentarex.presenter.GetFavoritesPresenter
import com.rentarex.result.Channel
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.GetFavoritesResultData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * The fragment supplies the lifecycle binding, the context and the strings. cycleSort also casts
 * it to LiveChannelFragment, so it must be one when sorting is used.
 */
class ChannelListPresenter(private val fragment: BasePresenterFragment<ChannelListContract.ChannelListPresenter>, private val view: ChannelListContract.ChannelListView) :
    ChannelListContract.ChannelListPresenter, ChannelListCallback, FavoriteCallback, DelFavoriteView, ResultCallback<HashMap<String, ChannelEpg>> {
    private val TAG = javaClass.simpleName
    /**
     * Set from clickTabFavorite on each accepted load. It chooses the source list and the origin
     * playlist, whether an empty result still updates the view, and whether a deleted favorite is
     * removed from the list or only has its icon hidden.
     */
    private var favoriteMode = false
    private var selectedPos = -1
    /**
     * The column index of the accepted load. It is passed to ChannelManager as the current
     * secondary on play, unless favoriteMode is set.
     */
    private var playingPos = -1
    private var curChannels = ArrayList<Channel>()
    /**
     * parentType of the last accepted load; playChannel passes it on as the current primary.
     */
    private var playType = -1
    /**
     * Created lazily on first use. Each request object gets this presenter as its callback, so
     * results come back through the overrides below.
     */
    private val loadFavoritesRequest by lazy { GetFavoritesPresenter(this) }
    private val addFavoriteRequest by lazy { AddChannelFavoritePresenter(this) }
    private val deleteFavoriteRequest by lazy { DelFavoritePresenter(this) }

    override fun onStart() {}

    override fun onStop() {}
    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = lifecycleTransformer()

    /**
     * bindToLifecycle ties a stream composed with this transformer to the fragment's lifecycle.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return fragment.bindToLifecycle()
    }

    /**
     * Example: parentType 2 with clickTabFavorite false returns right after resetLiveState.
     * parentType 4 proceeds only when the playingPos argument equals curSelected.
     */
    override fun loadChannelData(curSelected: Int, show: Boolean, parentType: Int, playingPos: Int, clickTabFavorite: Boolean, isTouched: Boolean) {
        this.selectedPos = if (show) curSelected else -1
        // Runs before the gate, so a failed favorites fetch is retried even when this load is
        // skipped.
        resetLiveState()
        // For parentType 3 the test passes only when show is true or curSelected is -1, because
        // selectedPos was just set from those values.
        if (!(parentType == 2 && clickTabFavorite || parentType == 3 && curSelected == this.selectedPos || parentType == 4 && playingPos == curSelected)) {
            return
        }
        this.playType = parentType
        this.playingPos = curSelected
        // The lambdas below read favoriteMode when they run, not when the chain is built.
        favoriteMode = clickTabFavorite
        Observable.create<List<Channel>> { emitter ->
            val channels: List<Channel> =
                if (favoriteMode) {
                    FavoriteManager.getFavoriteChannels()
                } else {
                    ChannelManager.getColumnChannelsCopy(curSelected)
                }
            emitter.onNext(channels)
            emitter.onComplete()
        }.map { channels ->
            if (!favoriteMode) {
                // A favorites list needs no marking; column channels need their fav flags set from
                // FavoriteManager.
                FavoriteManager.markFavorites(channels)
            }
            channels
        }.map {
            ChannelManager.markLockedChannels(it)
            it
        }.map {
            it.forEach {
                it.showChannelName = getChannelTitle(it)
                PosterLoader.applyChannelPosters(it)
            }
            it
        }.map { channels ->
            if (isListEmpty(channels) || !ChannelManager.sortChannels(SettingsStore.getInt("last_sort", 0), channels, { getOriginPlayList() })) {
                arrayListOf<Channel>()
            } else channels
        }.compose(RxSchedulers.ioToMain())
            .subscribe(
                { showChannels(isTouched, it) },
                { handleError(it) }
            )
    }

    /**
     * curChannels is replaced even when the result is empty. An empty result updates the view only
     * in favorite mode, so an emptied favorites tab is cleared while an empty column leaves the
     * view as it was.
     */
    private fun showChannels(isTouched: Boolean, channels: List<Channel>) {
        curChannels.clear()
        curChannels.addAll(channels)
        if (isListEmpty(channels)) {
            if (favoriteMode) {
                view.setData(channels as ArrayList<Channel>, false)
            }
        } else {
            view.setData(channels as ArrayList<Channel>, isTouched)
        }
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * 重置收藏状态
     */
    private fun resetLiveState() {
        // showError sets 2, so only a failed fetch is resent here. Setting 3 before the request
        // stops repeated loads from resending while it is pending, and showFavorites sets 1 on
        // success.
        if (FavoriteManager.getSortType() == 2) {
            FavoriteManager.setSortType(3)
            loadFavoritesRequest.loadFavorites("live")
        }
    }

    /**
     * A null result passes a null list to replaceFavorites. GetLiveFavoriteSucEvent tells other
     * EventBus subscribers the favorites changed.
     */
    override fun showFavorites(favorites: GetFavoritesResultData?) {
        FavoriteManager.setSortType(1)
        FavoriteManager.replaceFavorites(favorites?.favoriteList)
        EventBus.getDefault().post(GetLiveFavoriteSucEvent())
    }

    override fun showError(errcode: String) {
        FavoriteManager.setSortType(2)
    }

    override fun isFourWayMosaic(position: Int): Boolean {
        // A channel with exactly four mosaicChannes is a four-way mosaic entry. Lock requests and
        // favorite toggles ignore it.
        return isListNotEmpty(curChannels) && curChannels.getOrNull(position)?.mosaicChannes?.size == 4
    }

    override fun toggleFavorite(pos: Int) {
        // 马赛克频道无法收藏
        if (isFourWayMosaic(pos)) {
            return
        }
        // Guests with a personal identity get a toast and no request.
        if (isListEmpty(curChannels) || pos < 0 || pos >= curChannels.size) {
            return
        } else if (UserSessionManager.isPersonalIdentity()) {
            ToastUtil.showToast(fragment.context!!, fragment.getString(R.string.personal_set_pwd_visitor_tips))
            return
        }
        val channel = curChannels.get(pos)
        // A restricted channel ("1") is ignored without feedback.
        if ("1" == channel.restricted) {
            return
        }
        // An existing favorite is deleted by its stored id; otherwise it is added with type "2".
        // pos travels with the request so the callback can find the row again.
        val favorite = FavoriteManager.getFavorite(channel)
        if (favorite != null) {
            deleteFavoriteRequest.deleteFavorite(favorite.id, channel, pos)
        } else {
            addFavoriteRequest.addFavorite("2", channel, pos)
        }
    }

    /**
     * index may be stale if the list was reloaded meanwhile. Example: the channel moved from row 3
     * to row 5, so getOrNull(3) differs, the loop finds row 5, and that row's icon is shown. Only
     * the first returned favorite id is stored, and it is null when the list is empty.
     */
    override fun onFavoriteAdded(favIds: List<FavIdDataItem>, channel: Channel, index: Int) {
        EventTracker.logChannelEventValue(EventTracker.LiveChannelCodes.getFavoriteCode(), channel.channelCode, channel.name, 0)
        var findIndex = index
        channel.fav = true
        if (channel != curChannels.getOrNull(index)) {
            findIndex = -1
            for ((i, ch) in curChannels.withIndex()) {
                if (ch.channelCode == channel.channelCode) {
                    findIndex = i
                    break
                }
            }
        }
        // When the channel is gone from the current list, only FavoriteManager is updated, so
        // channel.fav and the stored favorites stay in step.
        if (findIndex == -1) {
            FavoriteManager.addFavorite(favIds.getOrNull(0), channel.supportVideoType)
            return
        }
        view.setFavIconVisible(findIndex, true)
        FavoriteManager.addFavorite(favIds.getOrNull(0), channel.supportVideoType)
    }

    override fun onFavoriteError(errCode: String) {
        // This code produces a message of the user-type text, then "11", then the user_ef11 text.
        // Every other code gets the generic failure toast.
        if (errCode == "portal100061") {
            fragment.context?.run {
                ToastUtils.showCenterToast(this, "${getString(R.string.error_code_user_type)}11${getString(R.string.user_ef11)}")
            }
        } else {
            ToastUtils.showCenterToast(fragment.context, fragment.context?.getString(R.string.favorite_failed) ?: "")
        }
    }

    /**
     * The fav flag and FavoriteManager are updated before the row lookup, so they change even when
     * the row is gone. The lookup matches onFavoriteAdded.
     */
    override fun onDelFavoriteSuccess(channel: Channel, index: Int) {
        var findIndex = index
        channel.fav = false
        FavoriteManager.removeFavorite(channel.channelCode)
        if (channel != curChannels.getOrNull(index)) {
            findIndex = -1
            for ((i, ch) in curChannels.withIndex()) {
                if (ch.channelCode == channel.channelCode) {
                    findIndex = i
                    break
                }
            }
        }
        if (findIndex == -1) {
            return
        }
        // In favorite mode the row is removed and the whole list is re-sent; in a column only the
        // icon is hidden.
        if (favoriteMode) {
            curChannels.removeAt(findIndex)
            view.setChannels(curChannels)
        } else {
            view.setFavIconVisible(findIndex, false)
        }
    }

    override fun onDelFavoriteError(errcode: String) {
        ToastUtils.showCenterToast(fragment.context, fragment.context?.getString(R.string.rm_favorite_failed) ?: "")
    }

    /**
     * Sort types cycle 0, 1, 2, 0 through (x + 1) % 3. Example: last_sort 2 sorts with type 0 and
     * saves 0. The work runs on a copy, so curChannels changes only after a successful sort on the
     * subscriber side.
     */
    override fun cycleSort(pos: Int) {
        if (isListEmpty(curChannels)) {
            return
        }
        var selectChannelIndex = (fragment as LiveChannelFragment).getSelectedPosition()
        var selectChannelCode = ""
        // The selected channel's code is kept so the same channel can be found again after
        // reordering.
        if (selectChannelIndex > -1) {
            selectChannelCode = curChannels[selectChannelIndex].channelCode
        }
        val lastSort = SettingsStore.getInt("last_sort", 0)
        val sortChannels = ArrayList(curChannels)
        Observable.just(lastSort).map {
            // A false result emits an empty list, which the subscriber ignores, leaving last_sort
            // unchanged.
            if (ChannelManager.restoreLastPlayed((it + 1) % 3, "", sortChannels, { getOriginPlayList() }, { pos -> updateCurChannelIndex(pos) })) {
                // applySort adds one again, so ChannelManager's playing list gets the same new
                // type as the copy.
                applySort(it)
                // 排序后重新定位之前选中的频道
                if (selectChannelCode.isNotEmpty()) {
                    // If the code is not found, selectChannelIndex keeps its old position.
                    for ((index, channel) in sortChannels.withIndex()) {
                        if (channel.channelCode == selectChannelCode) {
                            selectChannelIndex = index
                            break
                        }
                    }
                }
                sortChannels
            } else arrayListOf<Channel>()
        }.compose(RxSchedulers.ioToMain())
            .subscribe({
                if (!isListEmpty(it)) {
                    curChannels.clear()
                    curChannels.addAll(it)
                    view.setData(it as ArrayList<Channel>, false)
                    view.setCurrentChannel(selectChannelIndex)
                    // Saved only after a non-empty sort result, and shown in the cycle view.
                    val nextSort = (lastSort + 1) % 3
                    SettingsStore.putInt("last_sort", nextSort)
                    view.updateCycleView(nextSort)
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Reorders ChannelManager's playing list against an origin list chosen by the current
     * secondary. -1 (set by playChannel in favorite mode) uses favorites, the category id uses
     * free channels, and anything else uses that column. The current index is updated through the
     * callback before listeners are notified.
     */
    private fun applySort(type: Int) {
        ChannelManager.restoreLastPlayed((type + 1) % 3, "", ChannelManager.getChannels(), {
            if (ChannelManager.getCurrentSecondary() == -1) {
                FavoriteManager.getFavoriteChannels()
            } else if (ChannelManager.getCurrentSecondary() == ChannelManager.getCategoryId()) {
                ArrayList<Channel>().apply {
                    ChannelManager.fillFreeChannels(this)
                }
            } else {
                ChannelManager.getColumnChannels(ChannelManager.getCurrentSecondary())
            }
        }, { curIndex ->
            ChannelManager.setCurrentIndex(curIndex)
        })
        ChannelManager.notifyChannelsChanged()
    }

    /**
     * The origin list for the displayed channels: favorites in favorite mode, otherwise the column
     * in playingPos.
     */
    private fun getOriginPlayList(): List<Channel>? {
        return if (favoriteMode) FavoriteManager.getFavoriteChannels() else ChannelManager.getColumnChannels(playingPos)
    }

    private fun updateCurChannelIndex(curIndex: Int) {
    }

    /**
     * Only posts LockChannelEvent. The lock flag and icon change later through setLockStatus.
     */
    override fun requestLock(index: Int) {
        if (isFourWayMosaic(index)) {
            return
        }
        if (isListEmpty(curChannels)) {
            // 没有频道时无需响应
            return
        }
        val channel: Channel = curChannels[index]
        EventBus.getDefault().post(LockChannelEvent(channel))
    }

    /**
     * Keeps the model flag and the row icon in step.
     */
    override fun setLockStatus(index: Int, isLock: Boolean) {
        if (isListEmpty(curChannels)) {
            return
        }
        val channel: Channel = curChannels[index]
        channel.lock = isLock
        view.setLockIconVisible(index, isLock)
    }

    override fun getChannel(position: Int): Channel? {
        // Example: position 3 on a three-item list returns null.
        return if (isListEmpty(curChannels) || position < 0 || position > curChannels.size - 1) null else return curChannels[position]
    }

    override fun playChannel(position: Int, from: String) {
        if (curChannels.isEmpty() || position >= curChannels.size) {
            // 非法position
            return
        }
        val channel: Channel = curChannels[position]
        // A click on the channel already playing is ignored unless the channel is locked, or
        // playingPos is the category id and differs from the current secondary.
        if (ChannelManager.isCurrentChannel(channel.channelCode)) {
            if ((ChannelManager.getCurrentSecondary() == playingPos || playingPos != ChannelManager.getCategoryId()) && !ChannelLockManager.isChannelLocked(channel, null)) {
                return
            }
        }
        // ChannelManager's list is backed up before being replaced. setChannels must run before
        // setCurrentIndex so the index refers to the new list.
        ChannelManager.backupChannels()
        ChannelManager.setChannels(curChannels)
        ChannelManager.setCurrentIndex(position)
        ChannelManager.setCurrentPrimary(playType)
        if (favoriteMode) {
            // -1 marks a favorites playlist; applySort relies on this value to rebuild the
            // favorites origin list.
            ChannelManager.setCurrentSecondary(-1)
        } else {
            ChannelManager.setCurrentSecondary(playingPos)
        }

        // Checked after the update, so it applies to the newly selected channel.
        if (ChannelManager.isFourWayMosaic()) {
            EventTracker.logMosaicoChannelClick(ChannelManager.getSelectedChannel()?.channelCode)
        }
        EventBus.getDefault().post(ToStartPlayEvent(from))
    }

    override fun registerEpgCallback() {
        // Removing before adding keeps this presenter registered only once when this is called
        // repeatedly.
        EpgManager.removeCallback(this)
        EpgManager.addCallback(this)
    }

    override fun onResult(data: HashMap<String, ChannelEpg>) {
        // Forwards the EPG map keyed by string to the view unchanged.
        view.updateEpg(data)
    }

    override fun unregisterEpgCallback() {
        EpgManager.removeCallback(this)
    }
}
