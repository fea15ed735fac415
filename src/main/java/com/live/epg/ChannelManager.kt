/*
 * Holds the live-TV channel state for the whole process: the playing channel list and its index,
 * channel lists cached per column, the column list, and one backup slot. getSelectedChannel uses
 * the override channel when one is set, and otherwise channels[currentIndex]. setChannels rebuilds
 * indexByNumber, which getChannelIndex uses when code indexing is on. backupChannels and
 * restoreChannelBackup swap the current and saved list, index and column pair. loadAllColumns
 * reads the cached "all" column from the encrypted store and then posts a sticky
 * PreAllLiveDataEvent.
 */
package com.live.epg

import android.text.TextUtils
import com.common.utils.cache.CacheUtils
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.module.codeprop.PipStateHolder
import com.module.event.PreAllLiveDataEvent
import com.module.util.EncryptedFileStore
import com.rentarex.AppInitializer
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.CdnListBeanResult
import com.rentarex.result.Channel
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetLiveDataResult
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isMapEmpty
import com.rentarex.rx.isStringEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.greenrobot.eventbus.EventBus
import java.util.Collections

object ChannelManager {
    // Callers use both the property form and Java-style accessor calls for these, so each property
    // keeps its own JVM accessor names and the accessor functions below carry the usual ones.
    @get:JvmName("indexByCodeValue") @set:JvmName("indexByCodeValue")
    var indexByCodeEnabled = false
    @get:JvmName("channelList")
    var channels = ArrayList<Channel>()
    @get:JvmName("initializedValue") @set:JvmName("initializedValue")
    var initialized: Boolean = false
    @get:JvmName("mosaicValue") @set:JvmName("mosaicValue")
    var mosaicMode = false
    /**
     * When non-null, this takes precedence over currentIndex in getSelectedChannel.
     */
    private var overrideChannel: Channel? = null
    private val className = ChannelManager::class.java.simpleName
    @get:JvmName("primaryColumnValue")
    var primaryColumn: ChildColumn? = null
    @get:JvmName("secondaryColumnValue")
    var secondaryColumn: ChildColumn? = null
    @get:JvmName("tertiaryColumnValue")
    var tertiaryColumn: ChildColumn? = null
    @get:JvmName("primaryIndexValue")
    var primaryIndex = -1
    @get:JvmName("secondaryIndexValue")
    var secondaryIndex = -1
    var tertiaryIndex = -1
    @get:JvmName("updateEnabledValue") @set:JvmName("updateEnabledValue")
    var updateEnabled = false
    @get:JvmName("currentIndexValue") @set:JvmName("currentIndexValue")
    var currentIndex = 0
    /**
     * -1 means there is no backup, and restoreChannelBackup then returns false.
     */
    private var savedIndex = -1
    var reloadPending: Boolean = false
    @set:JvmName("currentPrimaryValue")
    var currentPrimary = -1
    @get:JvmName("currentSecondaryValue") @set:JvmName("currentSecondaryValue")
    var currentSecondary = -1
    @get:JvmName("allColumnIdValue") @set:JvmName("allColumnIdValue")
    var allColumnId = -1
    @get:JvmName("categoryIdValue") @set:JvmName("categoryIdValue")
    var categoryId = -1
    private var savedPrimary = -1
    private var savedSecondary = -1

    fun isIndexByCodeEnabled() = indexByCodeEnabled
    fun setIndexByCodeEnabled(value: Boolean) { indexByCodeEnabled = value }
    fun getChannels() = channels
    fun isInitialized() = initialized
    fun setInitialized(value: Boolean) { initialized = value }
    /** True while the channel lists read from the cache at start-up are in use. */
    fun isEnabled() = initialized
    fun isMosaicMode() = mosaicMode
    fun setMosaicMode(value: Boolean) { mosaicMode = value }
    fun getPrimaryColumn() = primaryColumn
    fun getSecondaryColumn() = secondaryColumn
    fun getTertiaryColumn() = tertiaryColumn
    fun getPrimaryIndex() = primaryIndex
    fun getSecondaryIndex() = secondaryIndex
    fun isUpdateEnabled() = updateEnabled
    fun setUpdateEnabled(value: Boolean) { updateEnabled = value }
    fun getCurrentIndex() = currentIndex
    fun setCurrentIndex(value: Int) { currentIndex = value }
    fun setCurrentPrimary(value: Int) { currentPrimary = value }
    fun getCurrentSecondary() = currentSecondary
    fun setCurrentSecondary(value: Int) { currentSecondary = value }
    fun getAllColumnId() = allColumnId
    fun setAllColumnId(value: Int) { allColumnId = value }
    fun getCategoryId() = categoryId
    fun setCategoryId(value: Int) { categoryId = value }
    /** The free column's id, set with the free column slot. */
    fun getFreeColumnId() = categoryId
    fun getCurrentChannel() = getSelectedChannel()
    @get:JvmName("selectedChannelValue")
    val selectedChannel: Channel? get() = getSelectedChannel()
    /** The column whose channels are playing. */
    fun getSelectedColumn(): ChildColumn? = categories.firstOrNull { it.id == currentSecondary }
    fun getColumnChannelCache(col: Int) = getColumnChannels(col)
    /** Re-indexes the channel numbers after the list was reordered in place. */
    fun notifyChannelsChanged() = rebuildIndexMap()

    /**
     * Maps a column id to its channel list, stored by reference.
     */
    private val channelsByColumn = HashMap<Int, List<Channel>>()
    /**
     * Maps fixedChannelNumber to a position in channels, and is only filled while
     * indexByCodeEnabled is true.
     */
    private val indexByNumber = LinkedHashMap<String, Int>()
    private val savedChannels = ArrayList<Channel>()
    /**
     * Free-column channels, read once from the encrypted store and reused on later calls.
     */
    private val cachedFreeChannels = ArrayList<Channel>()
    private val categories = ArrayList<ChildColumn>()
    fun hasCachedChannels(): Boolean = !channelsByColumn.isMapEmpty()

    fun getColumnChannels(col: Int): List<Channel>? {
        return channelsByColumn[col]
    }

    /**
     * The copy lets callers change the list without touching the cache, and a missing or empty
     * column gives an empty list.
     */
    fun getColumnChannelsCopy(col: Int): List<Channel> {
        val channels = getColumnChannels(col)
        val copy = ArrayList<Channel>()
        if (!isListEmpty(channels)) {
            copy.addAll(channels!!)
        }
        return copy
    }

    fun putColumnChannels(col: Int, channelList: List<Channel>) {
        channelsByColumn[col] = channelList
    }

    /**
     * Example: with code indexing off, code 5 gives index 4. With it on, the result is null unless
     * some channel's fixedChannelNumber is "5".
     */
    fun getChannelIndex(code: Int): Int? {
        if (!indexByCodeEnabled) {
            return code - 1
        }
        return indexByNumber[code.toString()]
    }

    fun hasChannels(): Boolean {
        return !isListEmpty(channels)
    }

    fun isFourWayMosaic(): Boolean {
        val channel = getSelectedChannel()
        val mosaic = channel?.mosaicChannes
        // True only when the selected channel has exactly four mosaic sub-channels.
        return mosaic != null && mosaic.size == 4
    }

    fun setChannels(channels: List<Channel>) {
        this.channels.clear()
        this.channels.addAll(channels)
        // The map is rebuilt after the copy so the numbers match the new positions.
        rebuildIndexMap()
    }

    /**
     * When code indexing is off the map is left as it is. With duplicate numbers the later
     * position overwrites the earlier one.
     */
    fun rebuildIndexMap() {
        if (indexByCodeEnabled) {
            indexByNumber.clear()
            for (i in channels.indices) {
                val code = channels.getOrNull(i)?.fixedChannelNumber
                if (!TextUtils.isEmpty(code)) {
                    indexByNumber[code!!] = i
                }
            }
        }
    }

    fun getSelectedChannel(): Channel? {
        val override = overrideChannel
        if (override != null) return override
        val idx = currentIndex
        // A negative or stale index gives null rather than an exception, for example after the
        // list has shrunk.
        if (isListEmpty(channels) || idx < 0 || idx >= channels.size) return null
        return channels[currentIndex]
    }

    fun getSavedChannel(): Channel? {
        // getOrNull gives null while savedIndex is -1 or outside savedChannels.
        return savedChannels.getOrNull(savedIndex)
    }

    fun setSelectedChannel(channel: Channel?) {
        // While PiP is active, a null is ignored so the override stays, though a non-null channel
        // still replaces it.
        if (PipStateHolder.PipTracker.isPipActive() && channel == null) return
        overrideChannel = channel
    }

    fun setColumns(categories: ArrayList<ChildColumn>) {
        this.categories.clear()
        this.categories.addAll(categories)
    }

    fun getAllColumnAlias(): String {
        val filtered = ArrayList<ChildColumn>()
        for (column in categories) {
            if (column.id == currentSecondary) filtered.add(column)
        }
        // Gives the alias of the first column whose id equals currentSecondary, or "" when there
        // is no such column or its alias is null.
        return if (!isListEmpty(filtered)) filtered[0].alias ?: "" else ""
    }

    fun fillFreeChannels(freeColumnList: ArrayList<Channel>) {
        // Only runs for certified users once categoryId is set. If the stored file is empty or its
        // channel list is empty, freeColumnList is left unchanged.
        if (!UserSessionManager.isCertifiedUser() || categoryId == -1) return
        if (!isListEmpty(cachedFreeChannels)) {
            freeColumnList.clear()
            freeColumnList.addAll(cachedFreeChannels)
            return
        }
        // The encrypted file is keyed by the column id as a string.
        val raw = EncryptedFileStore.read(categoryId.toString())
        if (TextUtils.isEmpty(raw)) return
        val parsed = GsonProvider.gson().fromJson(raw, GetLiveDataResult::class.java)
        val list = parsed.data?.channelList
        if (list != null && list.isNotEmpty()) {
            cachedFreeChannels.clear()
            cachedFreeChannels.addAll(list)
            freeColumnList.clear()
            freeColumnList.addAll(cachedFreeChannels)
        }
    }

    fun getAllColumnChannels(): ArrayList<Channel> {
        val list = channelsByColumn[allColumnId]
        if (channelsByColumn.isMapEmpty() || list == null) {
            return ArrayList()
        }
        // Returns the stored list itself rather than a copy, so changes made by the caller reach
        // the cache.
        return list as ArrayList<Channel>
    }

    /**
     * Builds the quality labels for a channel. A URL counts only when paidOnly equals whether its
     * tag is "free", and its address's quality picks the label. Each label is added at most once,
     * and a null quality counts as HD.
     */
    fun fillDefinitions(
        channelList: Channel,
        definitions: ArrayList<String>,
        cdnList: List<CdnListBeanResult>,
        paidOnly: Boolean
    ) {
        definitions.clear()
        val addresses = channelList.liveAddressList
        if (addresses == null || addresses.isEmpty()) {
            return
        }
        var addedHd = false
        var addedHdPlus = false
        var addedUhd = false
        for (address in addresses) {
            if (TextUtils.isEmpty(address.cdnType)) continue
            for (cdn in cdnList) {
                if (cdn.cdn_type != address.cdnType) continue
                val urls = cdn.url_list ?: continue
                for (url in urls) {
                    if (paidOnly != "free".equals(url.tag)) continue
                    if (!addedHd && (address.quality == null || "1" == address.quality)) {
                        definitions.add("HD")
                        addedHd = true
                    } else if (!addedHdPlus && "2" == address.quality) {
                        // HD+ goes after UHD when UHD is present and in front otherwise. Example:
                        // qualities 1, 2, 3 give ["HD"], then ["HD+","HD"], then
                        // ["UHD","HD+","HD"].
                        if (definitions.isNotEmpty()) {
                            if ("UHD" == definitions[0]) {
                                definitions.add(1, "HD+")
                            } else definitions.add(0, "HD+")
                        } else {
                            definitions.add("HD+")
                        }
                        addedHdPlus = true
                    } else if (!addedUhd && "3" == address.quality) {
                        // UHD is always put first.
                        definitions.add(0, "UHD")
                        addedUhd = true
                    }
                }
            }
        }
    }

    fun restoreLastPlayed(
        setting: Int,
        lastPlayChannelCode: String,
        oldChannels: List<Channel>,
        getOriginPlayList: () -> List<Channel>?,
        updateIndex: (Int) -> Unit
    ): Boolean {
        // An empty code falls back to the selected channel's code, and then to "".
        var code = lastPlayChannelCode
        if (code.isEmpty()) {
            code = getSelectedChannel()?.channelCode ?: ""
        }
        sortChannels(setting, oldChannels, getOriginPlayList)
        var targetIndex = -1
        for (i in oldChannels.indices) {
            if (oldChannels[i].channelCode == code) {
                targetIndex = i
                break
            }
        }
        // updateIndex gets -1 when no channel in the sorted list has the code.
        updateIndex(targetIndex)
        // Always returns true, and the result of sortChannels is not used.
        return true
    }

    private fun compareNameAsc(a: Channel, b: Channel): Int {
        return a.name.compareTo(b.name, true)
    }

    fun sortChannels(
        setting: Int,
        oldChannels: List<Channel>,
        getOriginPlayList: () -> List<Channel>?
    ): Boolean {
        // Setting 0 copies the original order back in, setting 1 sorts by name ascending ignoring
        // case, and any other value sorts descending. The list is reordered in place.
        if (setting == 0) {
            val originList = getOriginPlayList()
            // With no original list, nothing changes and the result is false.
            if (isListEmpty(originList)) return false
            // The identity check matters because clearing oldChannels when it is the same object
            // as originList would empty both before the copy.
            if (originList !== oldChannels) {
                (oldChannels as ArrayList<Channel>).clear()
                oldChannels.addAll(originList!!)
            }
        } else if (setting == 1) {
            Collections.sort(oldChannels) { o1: Channel, o2: Channel ->
                compareNameAsc(o1, o2)
            }
        } else {
            Collections.sort(oldChannels) { o1: Channel, o2: Channel ->
                compareNameDesc(o1, o2)
            }
        }
        return true
    }

    private fun compareNameDesc(a: Channel, b: Channel): Int {
        return b.name.compareTo(a.name, true)
    }

    fun markLockedChannels(channels: List<Channel>?) {
        if (isListEmpty(channels)) return
        val allLockedChannels = ChannelLockManager.loadAllChannelLists()
        // This explicit check lets the compiler treat channels as non-null below.
        if (channels == null) return
        for (channel in channels) {
            for (item in allLockedChannels) {
                if (channel.channelCode == item.channelCode) {
                    // Locks are only ever set to true here, never cleared, and a match is made by
                    // channelCode against every locked list.
                    channel.lock = true
                }
            }
        }
    }

    fun isTvodChannel(channel: Channel?): Boolean {
        val business = channel?.supportBusiness
        if (business != null && business.isNotEmpty()) {
            // True when supportBusiness is non-empty and contains "TVOD".
            if (business.contains("TVOD")) return true
        }
        return false
    }

    fun isCurrentChannel(code: String?, preferEpgChannel: Boolean = false): Boolean {
        if (isStringEmpty(code)) return false
        // With preferEpgChannel set, the comparison uses EpgManager's playing channel instead of
        // this object's selection.
        val target = if (preferEpgChannel) {
            EpgManager.instance.playingChannel
        } else {
            getSelectedChannel()
        }
        return target != null && code == target.channelCode
    }

    /**
     * 备份当前的频道列表数据
     */
    fun backupChannels() {
        val channel = getSelectedChannel()
        // A selected channel with restricted "1" is not backed up, and any earlier backup is kept.
        if (channel?.restricted == "1") {
            return
        }
        reloadPending = false
        savedIndex = currentIndex
        savedChannels.clear()
        // The list's contents are copied, so a later setChannels does not change the backup.
        savedChannels.addAll(channels)
        savedPrimary = currentPrimary
        savedSecondary = currentSecondary
    }

    /**
     * 恢复备份的频道列表，并与当前列表互换
     */
    fun restoreChannelBackup(): Boolean {
        if (savedIndex == -1) return false
        reloadPending = false
        val tempIndex = currentIndex
        // The copy is needed because setChannels clears channels before refilling it.
        val tempChannels: List<Channel> = ArrayList(channels)
        val tempPrimary = currentPrimary
        val tempSecondary = currentSecondary
        currentIndex = savedIndex
        // setChannels rebuilds the number index for the restored list.
        setChannels(savedChannels)
        currentPrimary = savedPrimary
        currentSecondary = savedSecondary
        // The state that was current becomes the new backup, so a second call swaps back again.
        savedIndex = tempIndex
        savedChannels.clear()
        savedChannels.addAll(tempChannels)
        savedPrimary = tempPrimary
        savedSecondary = tempSecondary
        return true
    }

    fun loadAllColumns() {
        // Runs only while the all-column id is still -1, and the work is scheduled through
        // RxSchedulers.ioMain().
        if (allColumnId == -1) {
            Observable.create { emitter: ObservableEmitter<Int> ->
                loadColumnsFromCache(
                    emitter
                )
            }
                .compose(RxSchedulers.ioMain())
                .subscribe({
                    postLoadedEvent(it)
                }, {
                    printError(it)
                })
        }
    }

    private fun loadColumnsFromCache(emitter: ObservableEmitter<Int>) {
        // Set before the cache is read, so it is true even when nothing is found.
        initialized = true
        // The all-column id is read from the "all_Column_key" preference, with -1 meaning none.
        allColumnId = CacheUtils.getValue(
            AppInitializer.appContext(), "all_Column_key", -1
        )
        if (allColumnId != -1) {
            val content = EncryptedFileStore.read(allColumnId.toString())
            if (!content.isNullOrEmpty()) {
                val response = GsonProvider.gson().fromJson(content, GetLiveDataResult::class.java)
                // A parse result without data or a channel list throws here, and the error reaches
                // printError through the subscriber.
                putColumnChannels(allColumnId, response.data!!.channelList!!)
                emitter.onNext(0);
            }
        }
        // Completing without onNext means postLoadedEvent is never called.
        emitter.onComplete();
    }

    private fun postLoadedEvent(t: Int?) {
        // Posted as sticky so subscribers that register later still receive the all-column id.
        EventBus.getDefault().postSticky(PreAllLiveDataEvent(allColumnId))
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }


}
