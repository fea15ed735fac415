/*
 * Keeps the live-TV programme guide in one singleton. Guide files arrive through the FileCallback
 * hooks and are split into per-day JSON rows per channel in ChannelEpgDao. Current, remaining and
 * past programmes are read back from those rows. A channel map for today is rebuilt on a
 * background scheduler at most once per calendar day and handed to registered ResultCallbacks;
 * onFinished clears the day stamp so the next refresh reloads. Reservations are stored in
 * LiveReserveDao, and most changes to them end with ReserveNotifier.schedule. Catch-up state is
 * kept in plain fields: the play index, the back channel and per-channel cached back lists.
 */
package com.live.epg

import android.content.Context
import android.text.TextUtils
import com.common.utils.device.DateUtils
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.live.bean.EpgDate
import com.live.bean.ReserveDate
import com.live.db.ChannelEpgDao
import com.live.db.LiveReserveDao
import com.live.db.ReservationItem
import com.live.epg.cache.ChannelEpgPool
import com.live.epg.cache.EpgParser
import com.live.epg.cache.EpgProgramPool
import com.module.event.ToStartPlayBackEvent
import com.module.util.PosterLoader
import com.rentarex.bean.BackProgram
import com.rentarex.bean.ChannelEpg
import com.rentarex.bean.EpgProgram
import com.rentarex.callback.FileCallback
import com.rentarex.cdn.TimeUtils
import com.rentarex.result.Channel
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * EPG 管理 — 提供节目表查询、预约管理、回看获取、播放就绪等功能
 */
object EpgManager : FileCallback {
    private val TAG = javaClass.simpleName
    /**
     * Holds the "yyyyMMdd" stamp of the day the channel map was last loaded for; an empty value
     * forces the next refreshEpgCache to reload. It is read and written under synchronized(this).
     */
    private var lastUpdateDate = ""
    /**
     * Replaced as a whole by publishEpgMap and keyed by channel code; it holds only channels whose
     * programList is not empty.
     */
    private var channelEpgMap = HashMap<String, ChannelEpg>()
    /**
     * Holds the programmes picked by startPlayback; setPlayingEpgs refills it in place, so the
     * list object itself never changes.
     */
    val playingEpgs = ArrayList<EpgProgram>()
    /**
     * Each registration here receives the channel map; addCallback rejects duplicates.
     */
    private val callbacks = ArrayList<ResultCallback<HashMap<String, ChannelEpg>>>()
    @JvmField val instance = this
    /**
     * The getter is renamed so it does not clash on the JVM with the explicit getPlayIndex()
     * below.
     */
    @get:JvmName("playIndexValue")
    var playIndex = -1
    var backIndex = -1
    /**
     * Maps a channel code to its cached catch-up list together with the time the list was stored.
     */
    private val backPrograms = HashMap<String, BackProgram>()
    /**
     * Renamed for the same JVM clash reason, because getBackChannelCode() is declared explicitly.
     */
    @get:JvmName("backChannelCodeValue")
    var backChannelCode = ""
    /**
     * Both accessors are renamed because getBackChannel() and setBackChannel() are declared
     * explicitly.
     */
    @get:JvmName("backChannelValue") @set:JvmName("backChannelValue")
    var backChannel: Channel? = null
    var playingChannel: Channel? = null
    /**
     * Only the setter is renamed, since setPlaybackActive() is declared explicitly.
     */
    @set:JvmName("playbackActiveValue")
    var playbackActive = false

    fun getInstance() = this
    /** Column id the catch-up request is made for; -1 while none is chosen. */
    fun getPlayIndex() = playIndex
    /**
     * The column id is stored in playIndex, which getPlayIndex() returns.
     */
    fun setCurrentColumn(columnId: Int) { playIndex = columnId }
    fun getBackChannelCode() = backChannelCode
    fun getBackChannel() = backChannel
    /** The channel whose past programmes the EPG panel shows; its code goes with the catch-up request. */
    fun setBackChannel(channel: Channel?) {
        backChannel = channel
        // A null channel resets the code to an empty string instead of leaving the previous value.
        backChannelCode = channel?.channelCode ?: ""
    }
    fun setPlaybackActive(active: Boolean) { playbackActive = active }

    /**
     * init runs first, then this object is registered, so onFileReady and onFinished below receive
     * the library's file events.
     */
    fun initialize(context: Context, channelType: Int) {
        com.rentarex.callback.EpgManager.init(context, channelType)
        com.rentarex.callback.EpgManager.setCallback(this)
    }

    fun isEnabled(): Boolean = com.rentarex.callback.EpgManager.hasEpgData()

    /**
     * An empty or null code always returns false, even when the playing channel's own code is
     * empty.
     */
    fun isPlayingChannel(channelCode: String?): Boolean {
        return if (isStringEmpty(channelCode)) false
        else channelCode == playingChannel?.channelCode
    }

    /**
     * The old contents are cleared before the empty check, so an empty input leaves playingEpgs
     * empty.
     */
    fun setPlayingEpgs(epgPrograms: ArrayList<EpgProgram>) {
        playingEpgs.clear()
        if (isListEmpty(epgPrograms)) return
        playingEpgs.addAll(epgPrograms)
    }

    /**
     * Filtering runs on the schedulers from applySchedulers, and the result is then handed to
     * postPlaybackEvent. A null or empty list returns at once and posts no event.
     */
    fun startPlayback(epgPrograms: ArrayList<EpgProgram>?, startIndex: Int, channelCode: String?) {
        if (isListEmpty(epgPrograms)) return
        Observable.create<ArrayList<EpgProgram>> { emitter -> emitPlayable(epgPrograms, startIndex, emitter) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ postPlaybackEvent(channelCode, it) }, { printError(it) })
    }

    /**
     * Keeps programmes at index startIndex or later whose getProgramStatus is 0. For example, with
     * startIndex 2 over five items, only items 2 to 4 are checked. A negative startIndex checks
     * every item.
     */
    private fun emitPlayable(epgPrograms: ArrayList<EpgProgram>?, startIndex: Int, emitter: ObservableEmitter<ArrayList<EpgProgram>>) {
        val result = ArrayList<EpgProgram>()
        epgPrograms?.forEachIndexed { index, program ->
            if (index >= startIndex) {
                val status = getProgramStatus(program)
                if (status == 0) result.add(program)
            }
        }
        emitter.onNext(result)
        emitter.onComplete()
    }

    private fun postPlaybackEvent(channelCode: String?, epgPrograms: ArrayList<EpgProgram>) {
        // playingEpgs is filled before the event is posted, so subscribers to ToStartPlayBackEvent
        // can already read the new list.
        setPlayingEpgs(epgPrograms)
        EventBus.getDefault().post(ToStartPlayBackEvent(channelCode))
    }

    private fun printError(throwable: Throwable) { throwable.printStackTrace() }

    private fun checkReserveNow(notify: Boolean): Boolean {
        // The "yyyyMMddHHmm" form turns the current minute into a number that grows with time, so
        // the DAO can compare it with stored times numerically.
        val ymdHmNow = DateUtils.formatNow("yyyyMMddHHmm")
        val deleted = LiveReserveDao.INSTANCE.deleteExpired(ymdHmNow.toLong())
        if (notify) notifyDataChanged()
        return deleted
    }

    // Reservation time has the form "HH:mm-HH:mm"; a start later than the end spans midnight.
    private fun markPlayingReserves(reservations: ArrayList<ReservationItem>?) {
        // Times are compared as HHmm integers. For "22:30-01:00" the start is 2230 and the end is
        // 100, so the range spans midnight; a now of 2300 or 30 marks the item as playing, and 100
        // does not.
        val now = DateUtils.currentHourMinute()
        if (reservations == null || reservations.size <= 0) return
        for (index in 0 until reservations.size) {
            val reserve = reservations[index]
            val time = reserve.time
            // Only values exactly 11 characters long, in the "HH:mm-HH:mm" shape, are parsed; any
            // other value leaves isPlaying untouched.
            if (time != null && time.length == 11) {
                val startValue = time.substring(0, 5).replace(":", "").toInt()
                // substring(6) skips the dash at index 5 and reads the end time.
                val endValue = time.substring(6).replace(":", "").toInt()
                if (startValue > endValue) {
                    if (now >= startValue || now < endValue) {
                        reserve.isPlaying = true
                    }
                } else if (now >= startValue && now < endValue) {
                    reserve.isPlaying = true
                }
            }
        }
    }

    /**
     * Builds seven entries starting at baseTime, stepping by fixed 24-hour offsets. Each entry
     * pairs a short "MM-dd" label with the full "yyyy-MM-dd" form.
     */
    fun buildReserveDates(baseTime: Long): ArrayList<ReserveDate> {
        val dates = ArrayList<ReserveDate>()
        for (dayOffset in 0 until 7) {
            val date = Date(dayOffset.toLong() * 24 * 3600000 + baseTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // MONTH is zero-based, hence +1.
            val year = calendar.get(Calendar.YEAR).toString()
            var month = (calendar.get(Calendar.MONTH) + 1).toString()
            var day = calendar.get(Calendar.DAY_OF_MONTH).toString()
            // Month and day are zero-padded by hand so that the result matches the "MM-dd" layout
            // used elsewhere.
            if (month.toInt() < 10) month = "0$month"
            if (day.toInt() < 10) day = "0$day"
            dates.add(ReserveDate("$month-$day", "$year-$month-$day"))
        }
        return dates
    }

    fun buildEpgDates(baseTime: Long, includePastDays: Boolean): ArrayList<EpgDate> {
        // With includePastDays set, six earlier days are added, giving 13 entries (-6..6). Otherwise
        // there are seven entries (0..6).
        val startOffset = if (includePastDays) -6 else 0
        val dates = ArrayList<EpgDate>()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (dayOffset in startOffset until 7) {
            val date = simpleDateFormat.format(Date(dayOffset.toLong() * 24 * 3600000 + baseTime))
            // substring(5) drops the "yyyy-" prefix, so the label is "MM-dd".
            val monthDay = date.substring(5)
            dates.add(EpgDate(monthDay, date))
        }
        return dates
    }

    /**
     * The time is stored as "start-stop", the same shape that markPlayingReserves parses and that
     * markReserved and deleteReserveByProgram look up. A null channel saves nothing and sends no
     * notification.
     */
    fun addReserve(channel: Channel?, epgDate: EpgDate, epgProgram: EpgProgram) {
        if (channel == null) return
        LiveReserveDao.INSTANCE.saveReserve(ReservationItem(
            channel.channelCode, channel.name, epgDate.yearInfo, "${epgProgram.start}-${epgProgram.stop}",
            epgProgram.programName ?: "",
            PosterLoader.getPosterUrl(channel.posterList, PosterLoader.ImageType.ICON),
            1
        ))
        notifyDataChanged()
    }

    fun getReservesByDate(date: String): ArrayList<ReservationItem> {
        // Expired rows are purged first without a notification, so the listing never shows
        // reservations that are already over.
        checkReserveNow(false)
        val reserveList = LiveReserveDao.INSTANCE.findByDate(date)
        // Sets isPlaying on the returned items according to the current time of day.
        markPlayingReserves(reserveList)
        return reserveList
    }

    fun getNotifyReserves(): ArrayList<ReservationItem> {
        checkReserveNow(false)
        val ymdHmNow = DateUtils.formatNow("yyyy-MM-dd HH:mm")
        // Splits "yyyy-MM-dd HH:mm" into the date (characters 0 to 9) and the "HH:mm" part after
        // the space.
        val datePart = ymdHmNow.substring(0, 10)
        val timePart = ymdHmNow.substring(11)
        return LiveReserveDao.INSTANCE.findPending(datePart, timePart)
    }

    /**
     * Unlike the other lookups, this one purges nothing first; it matches on the programme start
     * and the selected full date.
     */
    fun getReservesStartingAt(epgDate: EpgDate, epgProgram: EpgProgram): ArrayList<ReservationItem> {
        return LiveReserveDao.INSTANCE.findByStartTime(epgProgram.start, epgDate.yearInfo)
    }

    fun restoreReserve(reserve: ReservationItem) {
        // The row is identified by channel code, date, content and time; only the isRestore value
        // carried by the item is written.
        LiveReserveDao.INSTANCE.updateRestore(
            reserve.channelCode, reserve.date, reserve.content, reserve.time, reserve.isRestore
        )
        notifyDataChanged()
    }

    fun markNotified(reserve: ReservationItem) {
        // Matches the same four fields as restoreReserve but sends no change notification.
        LiveReserveDao.INSTANCE.updateNotified(
            reserve.channelCode, reserve.date, reserve.content, reserve.time, reserve.isNotified
        )
    }

    fun removeReserve(reserve: ReservationItem) {
        // Matches on all four identifying fields, including the date, and then notifies listeners.
        LiveReserveDao.INSTANCE.removeReserve(
            reserve.channelCode, reserve.date, reserve.content, reserve.time
        )
        notifyDataChanged()
    }

    fun deleteReserveByProgram(channel: Channel?, epgProgram: EpgProgram?) {
        // Sends no change notification, unlike cancelReserve. The time is rebuilt in the stored
        // "start-stop" shape.
        LiveReserveDao.INSTANCE.removeByChannelContent(
            channel?.channelCode, epgProgram?.programName,
            "${epgProgram?.start}-${epgProgram?.stop}"
        )
    }

    fun cancelReserve(reserve: ReservationItem?) {
        reserve ?: return
        // No date is passed, so matching uses only channel, content and time.
        LiveReserveDao.INSTANCE.removeByChannelContent(reserve.channelCode, reserve.content, reserve.time)
        notifyDataChanged()
    }

    fun deleteReservesByDate(date: String): Boolean {
        // The DAO result is returned, but listeners are notified whether or not anything was
        // deleted.
        val deleted = LiveReserveDao.INSTANCE.deleteByDate(date)
        notifyDataChanged()
        return deleted
    }

    // 0: ended (or unparsable), 1: playing now, 2: not started yet
    fun getProgramStatus(epgResultData: EpgProgram): Int {
        // Example: date D with 23:30-00:30 parses the stop as D 00:30, which is before the start,
        // so a day is added and the stop becomes 00:30 on the next day. The range check is
        // inclusive at both ends.
        val currentTime = Date().time
        val date = epgResultData.date
        val start = epgResultData.start
        val startStr = date + " " + start
        val stopStr = date + " " + epgResultData.stop
        var startTime: Long = 0
        var stopTime: Long = 0
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            startTime = format.parse(startStr).time
            stopTime = format.parse(stopStr).time
        } catch (e: ParseException) {
            e.printStackTrace()
            // An unparsable date or time is reported as status 0, the same as an ended programme.
            return 0
        }
        if (startTime > stopTime) {
            stopTime += 86400000L
        }
        return if (stopTime < currentTime) 0
        else if (currentTime in startTime..stopTime) 1
        else if (currentTime < startTime) 2 else 0
    }

    /**
     * Converts UTC guide entries to local time and splits any entry that crosses local midnight.
     * The input objects are changed in place. Entries of type "1", entries of type "0" that
     * isSkippable rejects, and entries with a blank time or a failed conversion are dropped. For
     * example, 21:00-23:00 UTC on date D at UTC+2 becomes 23:00-23:59 on D plus a clone running
     * 00:00-01:00 on the next day.
     */
    fun splitCrossDayPrograms(epgPrograms: List<EpgProgram>): ArrayList<EpgProgram> {
        val result = ArrayList<EpgProgram>()
        if (isListEmpty(epgPrograms)) return result
        for (epgProgram in epgPrograms) {
            if (epgProgram.type == "1") continue
            val start = epgProgram.start
            val stop = epgProgram.stop
            if (epgProgram.type == "0" && isSkippable(epgProgram)) continue
            if (isStringEmpty(start) || isStringEmpty(stop)) continue
            val date = epgProgram.date
            val startTime = TimeUtils.convertUtcToLocal("$date $start", "yyyy-MM-dd HH:mm")
            if (isStringEmpty(startTime)) continue
            val stopTime = TimeUtils.convertUtcToLocal("$date $stop", "yyyy-MM-dd HH:mm")
            if (isStringEmpty(stopTime)) continue
            // The first 10 characters hold the local "yyyy-MM-dd" date; different dates mean the
            // entry crosses midnight.
            if (startTime.substring(0, 10) != stopTime.substring(0, 10)) {
                epgProgram.date = startTime.substring(0, 10)
                epgProgram.start = startTime.substring(11)
                epgProgram.stop = "23:59"
                result.add(epgProgram)
                // The second piece takes its date from the first eight characters of endTime, read
                // as year, month and day. The stop time of day stays the original UTC stop.
                val crossDayConverted = TimeUtils.convertUtcToLocal(
                    "${epgProgram.endTime?.substring(0, 4) ?: ""}-" +
                            "${epgProgram.endTime?.substring(4, 6) ?: ""}-" +
                            "${epgProgram.endTime?.substring(6, 8) ?: ""} $stop",
                    "yyyy-MM-dd HH:mm"
                )
                val crossTime = crossDayConverted.substring(11)
                // A local stop of exactly 00:00 needs no second piece, because the first piece
                // already runs to 23:59.
                if (crossTime != "00:00") {
                    val newProgram = epgProgram.clone()
                    newProgram.date = crossDayConverted.substring(0, 10)
                    newProgram.start = "00:00"
                    newProgram.stop = crossDayConverted.substring(11)
                    result.add(newProgram)
                }
            } else {
                epgProgram.date = startTime.substring(0, 10)
                epgProgram.start = startTime.substring(11)
                epgProgram.stop = stopTime.substring(11)
                result.add(epgProgram)
            }
        }
        return result
    }

    /**
     * Any missing date, start or stop makes the entry skippable, and a stop of "00:00" never does.
     * Otherwise the entry is skipped when its startTime string sorts after its endTime string.
     */
    private fun isSkippable(epgProgram: EpgProgram): Boolean {
        val date = epgProgram.date
        val start = epgProgram.start
        val stop = epgProgram.stop
        return if (TextUtils.isEmpty(stop) || TextUtils.isEmpty(date) || TextUtils.isEmpty(start)) true
        else if (!TextUtils.isEmpty(stop) && stop == "00:00") false
        else (epgProgram.startTime ?: "").compareTo(epgProgram.endTime ?: "") > 0
    }

    /**
     * Sorts in place by the startTime string. Any exception thrown while sorting, for example on a
     * read-only list, is printed and the list stays as it was.
     */
    fun sortPrograms(epgPrograms: List<EpgProgram>?) {
        if (isListEmpty(epgPrograms)) return
        try {
            Collections.sort(epgPrograms) { a, b -> compareStartTime(a, b) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun compareStartTime(first: EpgProgram?, second: EpgProgram?): Int {
        // A null first item or a null first startTime compares as equal; a null on the second side
        // sorts as an empty string.
        return (first?.startTime ?: return 0).compareTo(second?.startTime ?: "")
    }

    /**
     * Does one DAO lookup per programme on channel, name, "start-stop" and date. The flag is set
     * to 1 when a reservation exists and reset to 0 otherwise, so stale flags are overwritten.
     */
    fun markReserved(epgPrograms: List<EpgProgram>, channelCode: String?) {
        if (isListEmpty(epgPrograms) || isStringEmpty(channelCode)) return
        epgPrograms.forEach {
            if (LiveReserveDao.INSTANCE.exists(
                    channelCode, it.programName, "${it.start}-${it.stop}", it.date
                )
            ) {
                it.flag = 1
            } else {
                it.flag = 0
            }
        }
    }

    /**
     * Returns only programmes on the selected date whose start and stop have both passed, and only
     * when that date is today or earlier. Strings of the form "yyyy-MM-ddHH:mm" compare in time
     * order. At 20:15, a 19:00-20:00 entry is kept and a 20:00-21:00 entry is not.
     */
    fun getUpcomingPrograms(epgDate: EpgDate?, epgPrograms: List<EpgProgram>): ArrayList<EpgProgram> {
        val result = ArrayList<EpgProgram>()
        val todayStr = DateUtils.formatNow("yyyy-MM-dd")
        if (epgDate != null && !isListEmpty(epgPrograms) && todayStr.compareTo(epgDate.yearInfo) >= 0) {
            val nowEpg = todayStr + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            epgPrograms.forEach { p ->
                if (p.date == epgDate.yearInfo
                    && nowEpg.compareTo(p.date + p.start) > 0
                    && nowEpg.compareTo(p.date + p.stop) > 0
                ) {
                    result.add(p)
                }
            }
        }
        return result
    }

    fun stopRefresh() {
        // Asks the guide library to request data if it needs it; getLivePrograms and
        // refreshEpgCache call this whenever the guide is not ready.
        com.rentarex.callback.EpgManager.requestEpgIfNeeded()
    }

    /**
     * When the guide is not ready, a request is triggered and an empty list is returned. Otherwise
     * the result holds entries for that channel and date whose 14-digit endTime is still after
     * now.
     */
    fun getLivePrograms(channelCode: String?, epgDate: EpgDate?): ArrayList<EpgProgram> {
        val result = ArrayList<EpgProgram>()
        if (!com.rentarex.callback.EpgManager.isEpgReady()) {
            stopRefresh()
            return result
        }
        if (isStringEmpty(channelCode) || epgDate == null) return result
        val programs = queryLiveEpg(channelCode, epgDate.yearInfo)
        val ymdhms = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        if (isListNotEmpty(programs)) {
            programs?.forEach {
                if (ymdhms.compareTo(it.endTime ?: "") < 0) result.add(it)
            }
        }
        return result
    }

    /**
     * Each new registration triggers refreshEpgCache, so the new listener gets a map right away or
     * after loading. A duplicate registration is ignored and triggers no refresh.
     */
    fun addCallback(callback: ResultCallback<HashMap<String, ChannelEpg>>) {
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
        refreshEpgCache()
    }

    fun removeCallback(callback: ResultCallback<HashMap<String, ChannelEpg>>) {
        if (callbacks.contains(callback)) callbacks.remove(callback)
    }

    /**
     * On the first call of a day, the map is loaded in the background and delivered through
     * publishEpgMap. Later calls that day hand out the current map synchronously.
     */
    private fun refreshEpgCache() {
        if (!com.rentarex.callback.EpgManager.isEpgReady()) { stopRefresh(); return }
        val ymdhmNow = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        synchronized(this) {
            val datePart = ymdhmNow.substring(0, 8)
            if (lastUpdateDate != datePart) {
                // The stamp is set before loading starts, so a call made during the load gets the
                // old map instead of starting a second load.
                lastUpdateDate = datePart
                Observable.just(ymdhmNow)
                    .map { queryDayEpgs(it) }
                    .map { toEpgMap(it) }
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({ publishEpgMap(it) }, { logError(it) })
                return
            }
            if (isListEmpty(callbacks)) return
            callbacks.forEach { it.onResult(channelEpgMap) }
        }
    }

    /**
     * Rewrites "yyyyMMddHHmmss" as "yyyy-MM-dd" for the row lookup, and passes the full timestamp
     * on as the cut-off.
     */
    private fun queryDayEpgs(ymdhms: String): ArrayList<ChannelEpg> {
        val year = ymdhms.substring(0, 4)
        val month = ymdhms.substring(4, 6)
        val day = ymdhms.substring(6, 8)
        return queryChannelEpgs("$year-$month-$day", ymdhms)
    }

    private fun toEpgMap(epgList: ArrayList<ChannelEpg>): HashMap<String, ChannelEpg> {
        val map = HashMap<String, ChannelEpg>(epgList.size)
        for (channelEpg in epgList) {
            // The raw JSON is cleared so that the map holds only the parsed lists. If a channel
            // code appears twice, the later row overwrites the earlier one.
            channelEpg.epgJson = null
            if (!isStringEmpty(channelEpg.channelCode) && !isListEmpty(channelEpg.programList)) {
                map[channelEpg.channelCode!!] = channelEpg
            }
        }
        return map
    }

    private fun publishEpgMap(map: HashMap<String, ChannelEpg>) {
        // Replacing the map and notifying listeners happen under the same lock that
        // refreshEpgCache uses.
        synchronized(this) {
            channelEpgMap = map
            if (isListEmpty(callbacks)) return
            callbacks.forEach { it.onResult(channelEpgMap) }
        }
    }

    private fun logError(throwable: Throwable) { throwable.printStackTrace() }

    /**
     * Loads all rows for the date and parses each row's JSON. Programmes whose endTime falls
     * before the cut-off are removed, and the rest are marked type "1". Rows with empty or
     * unparsable lists keep programList as loaded. A JSON error here is not caught, so in
     * refreshEpgCache it reaches logError.
     */
    private fun queryChannelEpgs(date: String, time: String): ArrayList<ChannelEpg> {
        val liveEpgDao = ChannelEpgDao()
        val list = liveEpgDao.findEpgsByDate(date)
        if (isListEmpty(list)) return ArrayList()
        val gson = GsonProvider.getGson()
        list.forEach {
            if (!isStringEmpty(it.epgJson)) {
                val parsed: Any? = gson.fromJson(it.epgJson, EpgListType().type)
                if (isListNotEmpty(parsed as? List<EpgProgram>)) {
                    val programs = parsed as ArrayList<EpgProgram>
                    // Walking the indexes backwards means each removal does not shift items that
                    // have not been visited yet.
                    for (index in programs.indices.reversed()) {
                        val epgProgram = programs[index]
                        if (time.compareTo(epgProgram.endTime ?: "") > 0) {
                            programs.remove(epgProgram)
                        } else {
                            epgProgram.type = "1"
                        }
                    }
                    it.programList = programs
                }
            }
        }
        return list
    }

    /**
     * Returns the programmes whose span includes now, plus the first named programme that starts
     * after now, and then stops. This relies on the list being in start order. At 10:30,
     * 10:00-11:00 and 11:00-12:00 are both returned.
     */
    fun getCurrentPrograms(channelCode: String?): ArrayList<EpgProgram> {
        val result = ArrayList<EpgProgram>()
        if (!com.rentarex.callback.EpgManager.isEpgReady()) return result
        val ymdhms = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val year = ymdhms.substring(0, 4)
        val month = ymdhms.substring(4, 6)
        val day = ymdhms.substring(6, 8)
        val list = queryLiveEpg(channelCode, "$year-$month-$day") ?: return result
        if (isListNotEmpty(list)) {
            for (epgProgram in list) {
                if (!isStringEmpty(epgProgram.programName)) {
                    if (ymdhms.compareTo(epgProgram.startTime ?: "") >= 0 &&
                        ymdhms.compareTo(epgProgram.endTime ?: "") <= 0) {
                        result.add(epgProgram)
                    }
                    if (ymdhms.compareTo(epgProgram.startTime ?: "") < 0) {
                        result.add(epgProgram)
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns null for an empty code, a missing row, empty JSON, an empty list or a JSON syntax
     * error. Every entry it does return is marked type "1".
     */
    private fun queryLiveEpg(channelCode: String?, date: String): MutableList<EpgProgram>? {
        if (isStringEmpty(channelCode)) return null
        val channelEpg = ChannelEpgDao().findEpg(channelCode, date) ?: return null
        if (isStringEmpty(channelEpg.epgJson)) return null
        return try {
            val gson = GsonProvider.getGson()
            val parsed: Any? = gson.fromJson(channelEpg.epgJson, EpgProgramListType().type)
            val list = parsed as MutableList<EpgProgram>
            if (isListEmpty(list)) null
            else { list.forEach { it.type = "1" }; list }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override fun onFileReady(file: File) {
        if (file.exists()) {
            // Any failure while parsing the file is printed, and no error is passed back to the
            // caller.
            try { parseEpgFile(file) } catch (e: Exception) { e.printStackTrace() }
        }
    }

    override fun onFinished() {
        // Clearing the stamp makes the next refreshEpgCache reload from the new rows. If no
        // listeners are registered, the reload waits for the next addCallback.
        synchronized(this) { lastUpdateDate = "" }
        if (isListEmpty(callbacks)) return
        refreshEpgCache()
    }

    /**
     * Drops every stored guide row, then streams channels from EpgParser through saveChannelEpg
     * one at a time. The two pools are destroyed only after a complete parse; an IOException skips
     * that step.
     */
    private fun parseEpgFile(file: File) {
        val liveEpgDao = ChannelEpgDao()
        liveEpgDao.dropAll()
        val gson = GsonProvider.getGson()
        // Programmes are kept only when their yearAndDate is not earlier than this "yyyyMMdd"
        // value.
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val channelEpgs = ArrayList<ChannelEpg>(8)
        val everyDayEpg = HashMap<String, ArrayList<EpgProgram>>(16)
        try {
            EpgParser().parse(file) { channelEpg ->
                saveChannelEpg(gson, liveEpgDao, channelEpgs, everyDayEpg, today, channelEpg)
            }
            EpgProgramPool.destroy()
            ChannelEpgPool.destroy()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters. Days are grouped and saved first. Then the source programmes and channel
     * are recycled, and then the per-day rows. Finally the buffers are cleared so the next channel
     * starts with empty day lists.
     */
    private fun saveChannelEpg(gson: Gson, liveEpgDao: ChannelEpgDao, channelEpgs: ArrayList<ChannelEpg>, everyDayEpg: HashMap<String, ArrayList<EpgProgram>>, today: String, channelEpg: ChannelEpg) {
        groupByDay(gson, liveEpgDao, channelEpgs, everyDayEpg, channelEpg, today)
        EpgProgramPool.recycleAll(channelEpg.programList)
        ChannelEpgPool.recycle(channelEpg)
        channelEpgs.forEach { ChannelEpgPool.recycle(it) }
        channelEpgs.clear()
        clearEmptyDays(everyDayEpg)
    }

    private fun clearEmptyDays(everyDayEpg: HashMap<String, ArrayList<EpgProgram>>) {
        if (everyDayEpg.size <= 0) return
        // The day lists are cleared rather than removed, so their keys and list objects are reused
        // for the next channel.
        val dayLists: MutableCollection<ArrayList<EpgProgram>> = everyDayEpg.values
        dayLists.forEach { if (isListNotEmpty(it)) it.clear() }
    }

    /**
     * Sorts the channel's programmes by startTime and buckets today's and later ones by date. One
     * pooled row with JSON is built for each non-empty day, and all rows are saved together. Since
     * the lists are emptied after each channel, only this channel's days are non-empty here.
     */
    private fun groupByDay(gson: Gson, liveEpgDao: ChannelEpgDao, channelEpgs: ArrayList<ChannelEpg>, everyDayEpg: HashMap<String, ArrayList<EpgProgram>>, channelEpg: ChannelEpg?, today: String) {
        channelEpg ?: return
        channelEpg.programList?.sortWith { a, b -> compareStartTimeNullable(a, b) }
        channelEpg.programList?.forEach { epgProgram ->
            if (epgProgram.yearAndDate.compareTo(today) >= 0) {
                var dayPrograms = everyDayEpg[epgProgram.date]
                if (dayPrograms == null) {
                    // A new day bucket starts with capacity 56.
                    dayPrograms = ArrayList(56)
                    everyDayEpg[epgProgram.date] = dayPrograms
                }
                dayPrograms.add(epgProgram)
            }
        }
        everyDayEpg.entries.forEach {
            if (isListNotEmpty(it.value)) {
                val dayEpg = ChannelEpgPool.obtain()
                dayEpg.channelCode = channelEpg.channelCode
                dayEpg.epgDate = it.key
                dayEpg.setEpgJson(gson.toJson(it.value))
                channelEpgs.add(dayEpg)
            }
        }
        liveEpgDao.saveEpgs(channelEpgs)
    }

    private fun compareStartTimeNullable(first: EpgProgram?, second: EpgProgram?): Int {
        // A missing startTime sorts as an empty string, which places it ahead of any real value.
        return (first?.startTime ?: "").compareTo(second?.startTime ?: "")
    }

    /**
     * ReserveNotifier receives the status callback; schedule is what notifyDataChanged triggers
     * after reservation changes.
     */
    fun addStatusListener(callback: LoadCallback) { ReserveNotifier.setCallback(callback) }
    fun clearStatusListeners() { ReserveNotifier.clearCallback() }
    private fun notifyDataChanged() { ReserveNotifier.schedule() }

    /**
     * A null code or a channel with no cached entry returns a new empty list.
     */
    fun getBackPrograms(channelCode: String?): ArrayList<EpgProgram> {
        if (channelCode == null) return ArrayList()
        return backPrograms[channelCode]?.backProgramList ?: ArrayList()
    }

    fun putBackPrograms(channelCode: String, epgPrograms: ArrayList<EpgProgram>) {
        // Records the current time with the list, which getBackRequestTime later returns; a
        // channel with no entry reports 0.
        backPrograms[channelCode] = BackProgram(channelCode, epgPrograms, System.currentTimeMillis())
    }

    fun getBackRequestTime(channelCode: String): Long {
        return backPrograms[channelCode]?.requestTime ?: 0
    }

    /**
     * Empties the cached list but keeps the entry and its request time.
     */
    fun clearBackPrograms(channelCode: String?) {
        if (channelCode == null) return
        backPrograms[channelCode]?.backProgramList?.clear()
    }

    /**
     * The TypeTokens carry the generic list type to Gson. queryChannelEpgs uses EpgListType and
     * casts the result to ArrayList.
     */
    class EpgProgramListType : TypeToken<List<EpgProgram>>()
    class EpgListType : TypeToken<ArrayList<EpgProgram>>()
}
