/*
 * Shows a column's channel list and a channel's program guide, and handles program reservations.
 * loadColumn reads the column's encrypted JSON cache on a worker task and requests live data with
 * the stored etag. showLiveData stores the channels in ChannelManager and posts onChannelsReady to
 * the main thread. loadEpg must run first: it sets currentChannel, which the date and program
 * loaders read for the channel code. For TVOD channels, day lists merge back programs held in
 * EpgManager with live programs, and back programs are refetched when missing or older than ten
 * minutes.
 */
package com.live.channel.list

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.common.utils.config.ProductRegistry
import com.common.utils.cache.CacheUtils
import com.live.R
import com.live.bean.EpgDate
import com.live.channel.contract.EpgContract
import com.live.db.ReservationItem
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.ui.match.LiveContentFragment
import com.live.view.player.EpgListener
import com.module.AppLogger
import com.module.basemvp.BasePresenterFragment
import com.module.codeprop.AppConfig
import com.module.event.PlaySelectedChannelListEvent
import com.module.recommend.cache.RecommendCache
import com.module.util.EncryptedFileStore
import com.module.util.EventTracker
import com.rentarex.AppInitializer
import com.rentarex.callback.EpgDataListener
import com.rentarex.view.EpgView
import com.rentarex.bean.EpgProgram
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.GetLiveDataPresenter
import com.rentarex.result.Channel
import com.rentarex.result.ChildColumn
import com.rentarex.result.EpgData
import com.rentarex.result.GetColumnContentsResultData
import com.rentarex.result.GetLiveDataResult
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the EPG list. Four subscriptions are tracked and cancelled together by
 * disposeSubscriptions(). The reminder, loadEpg and release chains are never stored, so they
 * are not cancelled by it.
 */
class LiveEpgPresenter(
    private val fragment: BasePresenterFragment<EpgContract.EpgPresenter>,
    private val view: EpgContract.EpgView
) : EpgContract.EpgPresenter, EpgDataListener, EpgView{
    /**
     * Holds the zip chain from loadEpgForDate (back programs plus live programs for currentDate).
     */
    private var dateProgramsSubscription: Disposable? = null
    /**
     * Holds the live-only chain from loadAllDays, used for channels that are not TVOD.
     */
    private var programSubscription: Disposable? = null
    /**
     * Holds the chain from loadProgramsForChannel, which turns fetched programs into back
     * programs.
     */
    private var cacheSubscription:Disposable? = null
    /**
     * Holds the zip chain from selectDate, which loads one day of a paged date list.
     */
    private var datesSubscription: Disposable? = null
    /**
     * Set by loadEpg and cleared by release. The companion helpers read its channel code for every
     * EpgManager lookup and reservation change.
     */
    private var currentChannel: Channel? = null
    /**
     * Set by loadProgramsForDate and read by loadEpgForDate and loadAllDays.
     */
    private var currentDate: EpgDate? = null
    private val TAG = javaClass.simpleName
    /**
     * 10 * 60 * 1000 = 600000 ms, the longest time back programs may be kept before
     * loadProgramsForDate clears them.
     */
    private val cacheExpiredTime = 10 * 60 * 1000
    /**
     * Reports back to showLiveData or showLiveDataError on this presenter.
     */
    private val liveDataPresenter = GetLiveDataPresenter(this)
    /**
     * Reports back to onEpgLoaded or onEpgFailed, and both of them end in loadEpgForDate.
     */
    private var epgPresenter = com.rentarex.presenter.EpgPresenter(this)
    /**
     * Created on first use and bound to the main looper, so view callbacks posted from the worker
     * task run on the UI thread.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private fun getMainHandler(): Handler {
        return mHandler
    }

    /**
     * Uses rxlifecycle to bind chains to the fragment's lifecycle.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return fragment.bindToLifecycle()
    }

    // So dispara a tarefa 'load live data'; a leitura do cache e o request rodam dentro dela.
    override fun loadColumn(children: Int) {
        Log.i("LISTPERF", "G1a dispatch a(int) col=$children (agenda thread 'load live data')")
        // Moves the decrypting cache read and the request off the calling thread.
        TaskRunner.runTask("load live data", Runnable { loadLiveDataInThread(children) }, false)
    }

    // Le o cache criptografado e dispara o request de rede.
    private fun loadLiveDataInThread(children: Int) {
        val perfT0 = SystemClock.elapsedRealtime()
        Log.i("LISTPERF", "G1b thread 'load live data' START col=$children")
        // Both the encrypted cache and the etag in CacheUtils are keyed by the column id as a
        // string.
        var liveData = EncryptedFileStore.read(children.toString())
        Log.i("LISTPERF", "G1c cache decriptado col=$children len=${liveData?.length ?: -1} (${SystemClock.elapsedRealtime() - perfT0}ms)")
        // If the fragment has no context, it stops before the CacheUtils calls below, which need
        // one.
        if (fragment.context == null) return
        var etag = ""
        // An etag is only sent when a cached body exists, because the "304" branch of showLiveData
        // rebuilds channels from that body. With no body, the stored etag is reset to empty and
        // the request goes out with "".
        if (liveData.isNullOrEmpty()) {
            CacheUtils.putValue(fragment.context!!, children.toString(), "")
        } else {
            etag = CacheUtils.getValue(fragment.context!!, children.toString(), "")
        }
        Log.i("LISTPERF", "G1d ENVIANDO request getLiveData col=$children (tinhaCache=${!liveData.isNullOrEmpty()}, +${SystemClock.elapsedRealtime() - perfT0}ms desde thread start)")
        // The cast requires the fragment to be a LiveContentFragment. The last argument is true
        // unless its parent type is "HomeLive".
        liveDataPresenter.loadLiveData(
            children,
            etag,
            (fragment as LiveContentFragment).getParentType() != "HomeLive"
        )
    }

    override fun showLiveData(data: GetLiveDataResult, selectedChannelID: Int) {
        // Processa a resposta (Gson fromJson/toJson + armazenamento), com logs de tempo.
        val perfTr = SystemClock.elapsedRealtime()
        Log.i("LISTPERF", "G2a RESPOSTA getLiveData col=$selectedChannelID rc=${data.returnCode}")
        AppLogger.logInfo("getLiveData col=$selectedChannelID")
        // A response for the all-channels column clears ChannelManager's initialized flag before
        // the new list is stored.
        if (ChannelManager.getAllColumnId() == selectedChannelID) {
            ChannelManager.setInitialized(false)
        }
        when (data.returnCode) {
            "304" -> {
                val result = EncryptedFileStore.read(selectedChannelID.toString())
                if (result.isNullOrEmpty()) {
                    CacheUtils.putValue(fragment.context!!, selectedChannelID.toString(), "")
                } else {
                    val perfJ0 = SystemClock.elapsedRealtime()
                    val lollipopReposnseConfig = GsonProvider.gson.fromJson(result, GetLiveDataResult::class.java)
                    Log.i("LISTPERF", "G2-fromJson col=$selectedChannelID jsonChars=${result.length} = ${SystemClock.elapsedRealtime() - perfJ0}ms")
                    if (ChannelManager.getAllColumnId() == selectedChannelID) {
                        // The index-by-code switch is only updated for the all-channels column,
                        // and only the value "1" turns it on.
                        ChannelManager.setIndexByCodeEnabled(lollipopReposnseConfig.data?.apkNumberSwitch == "1")
                    }
                    val channelList = lollipopReposnseConfig.data!!.channelList!!
                    ChannelManager.putColumnChannels(selectedChannelID, channelList)
                    // Posted to the main handler because this method's caller may be off the UI
                    // thread.
                    getMainHandler().post { notifyColumnReady(this, selectedChannelID) }
                }
            }
            else -> {
                // Any other return code is treated as fresh data. Its channels are stored and the
                // whole result is saved encrypted, so a later "304" can be served from it.
                val channelList = data.data!!.channelList!!
                ChannelManager.putColumnChannels(selectedChannelID, channelList)
                val json = GsonProvider.gson.toJson(data)
                if (!json.isNullOrEmpty()) {
                    EncryptedFileStore.save(selectedChannelID.toString(), json)
                }
                if (ChannelManager.getAllColumnId() == selectedChannelID) {
                    ChannelManager.setIndexByCodeEnabled(data.data?.apkNumberSwitch == "1")
                }
                getMainHandler().post { notifyColumnReady(this, selectedChannelID) }
            }
        }

        Log.i("LISTPERF", "G2b processado col=$selectedChannelID (${SystemClock.elapsedRealtime() - perfTr}ms: Gson parse/toJson + store) -> vai postar PRONTOS")
        AppLogger.logInfo()
    }

    /**
     * Disposes the four tracked chains and clears channel and date, so later date loads return
     * early until loadEpg sets a channel again.
     */
    override fun release() {
        disposeSubscriptions()
        currentChannel = null
        currentDate = null
    }

    override fun onStop3() {
        view.showNoPrograms()
    }

    /**
     * Returns early without a date or channel code, and cancels any running loads before starting.
     * For a TVOD channel, back programs over ten minutes old are dropped. If none remain,
     * epgPresenter fetches them; otherwise loadEpgForDate shows the stored ones. Other channels
     * get live programs only.
     */
    override fun loadProgramsForDate(date: EpgDate?, columnId: Int) {
        if (date == null || isStringEmpty(currentChannel?.channelCode)) return
        disposeSubscriptions()
        currentDate = date
        if (ChannelManager.isTvodChannel(currentChannel)) {
            val channelCode = currentChannel!!.channelCode!!
            // Example: fetched at t, now t + 700000 ms. 700000 > 600000, so the back programs are
            // cleared and refetched.
            if (System.currentTimeMillis() - EpgManager.getBackRequestTime(channelCode) > cacheExpiredTime) {
                EpgManager.clearBackPrograms(channelCode)
            }
            if (isListEmpty(EpgManager.getBackPrograms(channelCode))) {
                epgPresenter.loadEpg(currentChannel?.channelCode!!, columnId)
            }else{
                loadEpgForDate()
            }
        } else {
            loadAllDays()
        }
    }

    /**
     * Builds the date list on the scheduler and hands the listener the index of today. That is 6
     * for TVOD and 0 otherwise, the same entries buildDateList labels "today".
     */
    override fun loadEpg(channel: Channel?, listener: EpgListener?) {
        currentChannel = channel
        val isTvod = ChannelManager.isTvodChannel(currentChannel)
        Observable.just(isTvod)
            .map { buildDateList(this, it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                if (isTvod) listener?.onEpgLoaded(it, 6) else listener?.onEpgLoaded(it, 0)
            }, { it.printStackTrace() })
    }

    /**
     * Cancels every tracked load so a late result from a previous day cannot reach the view after
     * this one.
     */
    override fun loadProgramsAt(data: ArrayList<EpgDate>, index: Int, movingUp: Boolean) {
        disposeSubscriptions()
        selectDate(data, index, movingUp)
    }

    private fun selectDate(list: ArrayList<EpgDate>, index: Int, movingUp: Boolean) {
        // The request goes ahead only when there is a channel code. With movingUp, only index >= 0
        // is checked; without it, only index <= list.size - 1 is checked. Any other case goes to
        // onNoMoreDays(movingUp) and nothing is loaded.
        if (isStringNotEmpty(currentChannel?.channelCode) && (movingUp && index >= 0 || (!movingUp && index <= list.size - 1))) {
            val d = list[index]
            // Zips back programs that fall on the day with that day's live programs. mergeLists
            // keeps back programs first. Errors are only printed.
            datesSubscription = Observable.zip(
                Observable.just(d).map { loadStoredDay(this, it) },
                Observable.just(d).map { loadDayPrograms(this, it) },
                BiFunction<ArrayList<EpgProgram>, ArrayList<EpgProgram>, ArrayList<EpgProgram>> { t1, t2 -> mergeLists(t1, t2) })
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ notifyProgramsLoaded(this, movingUp, index, it) }, { it.printStackTrace() })
        } else {
            view.onNoMoreDays(movingUp)
        }
    }

    /**
     * With no currentDate, it shows the empty state instead of building a chain.
     */
    private fun loadEpgForDate() {
        val date = currentDate
        if (date == null) {
            view.showNoPrograms()
            return
        }
        val dayPrograms = Observable.just(date).map { loadDayFromDb(this, it) }
        // Concatenates the day's back programs and its live programs, then shows them, or the
        // empty state if both are empty.
        dateProgramsSubscription = Observable.zip(
            Observable.just(currentDate!!).map { loadDayCache(this, it) },
            dayPrograms,
            BiFunction<ArrayList<EpgProgram>, ArrayList<EpgProgram>, ArrayList<EpgProgram>> { t1, t2 -> concatLists(t1, t2) })
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ notifyDates(this, it) }, { it.printStackTrace() })
    }

    /**
     * A null or empty result falls back to whatever is already stored for the date. The channel
     * code comes from the response, not from currentChannel.
     */
    override fun onEpgLoaded(epgData: EpgData?, column: String?) {
        if (epgData == null || isListEmpty(epgData.programList)) {
            loadEpgForDate()
            return
        }
        val epgPrograms = epgData.programList
        val channelCode = epgData.channelCode
        loadProgramsForChannel(epgPrograms!!, channelCode!!)
    }

    /**
     * A failed fetch is handled like an empty one: stored data for currentDate is shown.
     */
    override fun onEpgFailed(errCode: String, msg: String?) {
        loadEpgForDate()
    }

    private fun loadProgramsForChannel(list: List<EpgProgram>, code: String) {
        // Steps: split programs that cross midnight, sort them, mark reserved ones, then store
        // them as back programs. persistChannelEpg then reruns loadEpgForDate.
        cacheSubscription = Observable.just(list)
            .map { buildProgramList(it) }
            .map { sortProgramList(it) }
            .map { storeEpgPrograms(this, it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ persistChannelEpg(this, code, it) }, { it.printStackTrace() })

    }

    private fun loadAllDays() {
        // currentDate was set just before by loadProgramsForDate, which is the only caller.
        programSubscription = Observable.just(currentDate!!)
            .map { loadDayChannel(this, it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ notifyPrograms(this, it) }, { it.printStackTrace() })
    }

    override fun setReminder(date: EpgDate, program: EpgProgram) {
        // Flag 1 marks a reserved program. Tapping it removes the reservation, sets the flag to 0
        // and refreshes.
        if (program.flag == 1) {
            Observable.just(program)
                .map { removeProgramReserve(this, program, it) }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ notifyReserveChanged(this, it) }, { it.printStackTrace() })
        } else {
            // Otherwise it looks up reservations starting at the same time. With none,
            // addReserveIfNone books this program. With one, the view shows a dialog with the
            // first clash, and replaceReserve can swap it.
            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<ArrayList<ReservationItem>> ->
                emitter.onNext(EpgManager.getReservesStartingAt(date, program))
                emitter.onComplete()
            })
                .map { addReserveIfNone(program, this, date, it) }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ notifyReserveResult(this, date, program, it) }, { it.printStackTrace() })
        }
    }

    override fun playSelectedChannel(epgItem: EpgProgram) {
        // The event posted on the default EventBus carries no data.
        EventBus.getDefault().post(PlaySelectedChannelListEvent())
    }


    /**
     * The old reservation is cancelled before the new one is added, so the two never overlap in
     * EpgManager. The program's flag ends as 1 and the view refreshes.
     */
    override fun replaceReserve(channel: Channel, date: EpgDate, program: EpgProgram, item: ReservationItem) {
        Observable.just(program)
            .map { clearReserve(item, it) }
            .map { saveReserve(this, date, program, it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ notifyReserveSaved(this, it) }, { it.printStackTrace() })

    }

    override fun requestColumns() {
        // Builds the column list from the cached column contents. If the cache is missing or of
        // another type, the list stays empty and onColumnsLoaded gets an empty list.
        Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<ArrayList<ChildColumn>> ->
            val list = ArrayList<ChildColumn>()
            val data = RecommendCache
                .get(AppConfig.cacheKey())
            val res: GetColumnContentsResultData? = if (data is GetColumnContentsResultData) data else null
            if (res?.childColumnList != null) {
                list.addAll(res.childColumnList!!)
                // The secondary column is always taken out first and only put back for restricted
                // users on products with parent lock or PIN.
                list.remove(ChannelManager.getSecondaryColumn())
                val userInfo = UserSessionManager.getUserInfo()
                if (userInfo?.restrictedStatus == "1") {
                    if (ProductRegistry.getProductAdapter().isParentLockSupported() || ProductRegistry.getProductAdapter().isPinSupported()) {
                        if (ChannelManager.getSecondaryColumn() != null) {
                            // A list of two or more gets it at index 2: [A, B, C] becomes [A, B,
                            // S, C], and [A, B] becomes [A, B, S]. A shorter list gets it
                            // appended: [A] becomes [A, S].
                            if (list.size > 1) list.add(2, ChannelManager.getSecondaryColumn()!!) else list.add(ChannelManager.getSecondaryColumn()!!)
                        }
                    }
                }
                // The primary column is dropped for user identity "3" or "4", or when parent lock
                // is unsupported.
                if (UserSessionManager.getUserInfo()?.userIdentity == "3"
                    || UserSessionManager.getUserInfo()?.userIdentity == "4"
                    || !ProductRegistry.getProductAdapter().isParentLockSupported()) {
                    list.remove(ChannelManager.getPrimaryColumn())
                }
            }
            // The first column's id is stored under "all_Column_key" only when at least two
            // columns remain.
            if (list.size > 1) CacheUtils.putValue(AppInitializer.context, "all_Column_key", list[0].id)
            emitter.onNext(list)
            emitter.onComplete()
        })
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ notifyColumns(this, it) }, { it.printStackTrace() })
    }

    /**
     * Each tracked chain is disposed and set to null, so calling this again is harmless.
     */
    private fun disposeSubscriptions() {
        if (dateProgramsSubscription != null) {
            dateProgramsSubscription!!.disposeQuietly()
            dateProgramsSubscription = null
        }
        if (cacheSubscription != null) {
            cacheSubscription!!.disposeQuietly()
            cacheSubscription = null
        }

        if (programSubscription != null) {
            programSubscription!!.disposeQuietly()
            programSubscription = null
        }

        if (datesSubscription != null) {
            datesSubscription!!.disposeQuietly()
            datesSubscription = null
        }

    }

    override fun onStart() {

    }

    override fun showLiveDataError(errCode: String, code: Int) {

    }

    companion object {
        /**
         * Builds the dates from the current time. The "today" label goes on index 6 for TVOD and
         * on index 0 otherwise, which must match the index loadEpg passes to the listener.
         */
        private fun buildDateList(presenter: LiveEpgPresenter, isTvod: Boolean): ArrayList<EpgDate> {
            val dates = EpgManager.buildEpgDates(System.currentTimeMillis(), isTvod)
            if (isTvod) {
                dates[6].monthInfo = presenter.fragment.resources.getString(R.string.today)
            } else {
                dates[0].monthInfo = presenter.fragment.resources.getString(R.string.today)
            }
            return dates
        }

        private fun buildProgramList(list: List<EpgProgram>): ArrayList<EpgProgram> {
            // Splits programs that span midnight so each part can be matched to its own day.
            return EpgManager.splitCrossDayPrograms(list)
        }

        private fun notifyColumnReady(presenter: LiveEpgPresenter, selectedChannelID: Int) {
            presenter.view.onChannelsReady(selectedChannelID)
        }

        /**
         * Copies into a new list, back programs first, and skips empty inputs.
         */
        private fun mergeLists(
            t1: ArrayList<EpgProgram>,
            t2: ArrayList<EpgProgram>
        ): ArrayList<EpgProgram> {
            val programs = ArrayList<EpgProgram>()
            if (!isListEmpty(t1)) programs.addAll(t1)
            if (!isListEmpty(t2)) programs.addAll(t2)
            return programs
        }

        private fun notifyProgramsLoaded(
            presenter: LiveEpgPresenter,
            movingUp: Boolean,
            index: Int,
            data: ArrayList<EpgProgram>
        ) {
            // An empty result is reported through onDayEmpty(movingUp) instead of an empty list.
            if (isListEmpty(data)) presenter.view.onDayEmpty(movingUp) else presenter.view.setProgramListAt(
                data,
                index
            )
        }

        private fun notifyReserveResult(
            presenter: LiveEpgPresenter,
            date: EpgDate,
            program: EpgProgram,
            list: ArrayList<ReservationItem>
        ) {
            // An empty list means no reservation clashes (addReserveIfNone has already booked the
            // program), so only a refresh is needed.
            if (isListEmpty(list)) {
                presenter.view.refreshPrograms()
            } else {
                presenter.view.showExistReserveDialog(
                    presenter.currentChannel ?: return,
                    date,
                    program,
                    list[0]
                )
            }
        }

        /**
         * program and item are the same object here, because setReminder starts the chain with
         * Observable.just(program).
         */
        private fun removeProgramReserve(presenter: LiveEpgPresenter, program: EpgProgram, item: EpgProgram): EpgProgram {
            EpgManager.deleteReserveByProgram(presenter.currentChannel, program)
            item.flag = 0
            return item
        }

        private fun addReserveIfNone(
            program: EpgProgram,
            presenter: LiveEpgPresenter,
            date: EpgDate,
            it: ArrayList<ReservationItem>
        ): ArrayList<ReservationItem> {
            // Books only when nothing else starts at the same time, and logs the program name, or
            // "" if it is null.
            if (isListEmpty(it)) {
                program.flag = 1
                EpgManager.addReserve(presenter.currentChannel, date, program)
                val historyAction = EventTracker.LiveChannelCodes.instance.code
                val programName = program.programName
                EventTracker.logSimpleEvent(historyAction, programName ?: "")

            }
            return it
        }

        /**
         * Cancels the clashing reservation and passes the program through unchanged to
         * saveReserve.
         */
        private fun clearReserve(reserve: ReservationItem, it: EpgProgram): EpgProgram {
            EpgManager.cancelReserve(reserve)
            return it
        }

        private fun notifyReserveChanged(presenter: LiveEpgPresenter, programItem: EpgProgram) {
            presenter.view.refreshPrograms()
        }

        /**
         * Adds the reservation for the current channel, logs it and sets the flag to 1 on the
         * object the chain carries.
         */
        private fun saveReserve(
            presenter: LiveEpgPresenter,
            date: EpgDate,
            program: EpgProgram,
            it: EpgProgram
        ): EpgProgram {
            EpgManager.addReserve(presenter.currentChannel, date, program)
            val historyAction = EventTracker.LiveChannelCodes.instance.code
            val programName = program.programName
            EventTracker.logSimpleEvent(historyAction, if (programName == null) "" else programName)
            it.flag = 1
            return it
        }

        private fun notifyReserveSaved(
            presenter: LiveEpgPresenter,
            programItem: EpgProgram
        ) {
            presenter.view.refreshPrograms()
        }

        /**
         * Sorts in place and returns the same list so it can be used as a map step.
         */
        private fun sortProgramList(list: ArrayList<EpgProgram>): ArrayList<EpgProgram> {
            EpgManager.sortPrograms(list)
            return list
        }

        /**
         * Stores the processed programs as the channel's back programs, then rebuilds
         * currentDate's view from them.
         */
        private fun persistChannelEpg(
            presenter: LiveEpgPresenter,
            code: String,
            it: ArrayList<EpgProgram>
        ) {
            EpgManager.putBackPrograms(code, it)
            presenter.loadEpgForDate()
        }

        /**
         * Marks programs that already have a reservation for the current channel.
         */
        private fun storeEpgPrograms(
            presenter: LiveEpgPresenter,
            list: ArrayList<EpgProgram>
        ): ArrayList<EpgProgram> {
            EpgManager.markReserved(list, presenter.currentChannel?.channelCode)
            return list
        }

        /**
         * Gets the live programs of a day for the current channel and marks reserved ones. It runs
         * the same steps as loadDayFromDb and loadDayChannel.
         */
        private fun loadDayPrograms(
            presenter: LiveEpgPresenter,
            date: EpgDate
        ): ArrayList<EpgProgram> {
            val list = EpgManager.getLivePrograms(presenter.currentChannel?.channelCode, date)
            EpgManager.markReserved(list, presenter.currentChannel?.channelCode)
            return list
        }

        /**
         * Filters the stored back programs down to those EpgManager returns for the given date. It
         * does the same as loadDayCache.
         */
        private fun loadStoredDay(presenter: LiveEpgPresenter, date: EpgDate): ArrayList<EpgProgram> {
            return EpgManager.getUpcomingPrograms(
                date,
                EpgManager.getBackPrograms(presenter.currentChannel?.channelCode)
            )
        }

        private fun loadDayFromDb(presenter: LiveEpgPresenter, date: EpgDate): ArrayList<EpgProgram> {
            val list = EpgManager.getLivePrograms(presenter.currentChannel?.channelCode, date)
            EpgManager.markReserved(list, presenter.currentChannel?.channelCode)
            return list
        }

        private fun notifyDates(presenter: LiveEpgPresenter, programs: ArrayList<EpgProgram>) {
            // An empty result switches the view to its no-programs state.
            if (isListEmpty(programs)) presenter.view.showNoPrograms() else presenter.view.setProgramList(programs)
        }

        private fun loadDayChannel(presenter: LiveEpgPresenter, date: EpgDate): ArrayList<EpgProgram> {
            val list = EpgManager.getLivePrograms(presenter.currentChannel?.channelCode, date)
            EpgManager.markReserved(list, presenter.currentChannel?.channelCode)
            return list
        }

        private fun loadDayCache(presenter: LiveEpgPresenter, date: EpgDate): ArrayList<EpgProgram> {
            return EpgManager.getUpcomingPrograms(
                date,
                EpgManager.getBackPrograms(presenter.currentChannel?.channelCode)
            )
        }

        /**
         * Same rule as mergeLists: a new list, first input first, empty inputs skipped.
         */
        private fun concatLists(
            t1: ArrayList<EpgProgram>,
            t2: ArrayList<EpgProgram>
        ): ArrayList<EpgProgram> {
            val programs = ArrayList<EpgProgram>()
            if (!isListEmpty(t1)) programs.addAll(t1)
            if (!isListEmpty(t2)) programs.addAll(t2)
            return programs
        }

        private fun notifyPrograms(presenter: LiveEpgPresenter, programs: ArrayList<EpgProgram>) {
            if (isListEmpty(programs)) presenter.view.showNoPrograms() else presenter.view.setProgramList(programs)
        }

        /**
         * Passes the list to the view on the thread set by RxSchedulers.applySchedulers.
         */
        private fun notifyColumns(presenter: LiveEpgPresenter, list: ArrayList<ChildColumn>) {
            presenter.view.onColumnsLoaded(list)
        }
    }
}
