/*
 * Decides whether a live channel may play now and arms a timer for when a child-lock window
 * begins. isChannelLocked checks the account restriction first, then reads the channel's stored
 * lock settings through ChannelListDao. If the child lock is on and the current time falls in the
 * window, isInLockWindow reports it through the EpgSource callbacks. Otherwise scheduleLockTimer
 * computes how long until today's start time and startLockCountdown arms a delayed Rx emission.
 * These timers are kept per form name in lockMonitors, so each caller has at most one pending
 * timer, cleared by cancelLockMonitor.
 */
package com.live.epg

import android.text.TextUtils
import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.db.ChannelList
import com.live.db.ChannelListDao
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Channel
import com.rentarex.rx.isStringEmpty
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal object ChannelLockManager {
    private val TAG: String = ChannelLockManager::class.java.simpleName

    //用于监听频道是否在家长锁参数设置内
    private var lockMonitors = HashMap<String, Disposable>()

    fun loadAllChannelLists(): ArrayList<ChannelList> {
        return ChannelListDao.getInstance().findAll2()
    }

    fun loadChannelList(channelCode: String?): ChannelList? {
        // Null or empty codes return null without querying the DAO.
        if (isStringEmpty(channelCode)) return null
        return ChannelListDao.getInstance().findByCode(channelCode!!)
    }

    fun saveChannelList(list: ChannelList?): Boolean {
        return ChannelListDao.getInstance().saveChannel(list)
    }

    fun containsProgram(programCode: String): Boolean {
        // Deletes the stored entry with this code and returns the DAO's result.
        return ChannelListDao.getInstance().deleteByCode(programCode)
    }

    fun isChannelLocked(channel: Channel, callback: EpgSource?, form: String = "LiveFragment"): Boolean {
        // The account restriction wins over any child-lock setting: it fires onChannelRestricted
        // and reports the channel locked.
        if (channel.restricted == "1" && UserSessionManager.isNotIdentityFour()) {
            callback?.onChannelRestricted()
            return true
        }
        val list = loadChannelList(channel.channelCode)
        // With the child lock off, a timer is still armed. notifyLockState rechecks the lock when
        // the timer fires, so it only prompts if the lock was switched on in the meantime.
        if (!ChildLockManager.isLockStatus()) {
            if (list != null) {
                scheduleLockTimer(list, callback, form)
            }
            return false
        }
        if (list != null) {
            if (isInLockWindow(list, callback)) {
                return true
            }
            scheduleLockTimer(list, callback, form)
        }
        return false
    }

    fun scheduleLockTimer(list: ChannelList, callback: EpgSource?, form: String = "LiveFragment") {
        // Only the start time matters here; the end time is used by isInLockWindow alone.
        val startTime = list.locked_start_time
        var timeZone = list.locked_time_zone
        try {
            if (isStringEmpty(startTime)) return
            val currentTimeZone = DateUtils.currentTimeZone()
            if (TextUtils.isEmpty(timeZone)) {
                timeZone = currentTimeZone
            }
            val today = DateUtils.formatToday("yyyy-MM-dd")
            // The start time is read as today's date in the channel's zone when that differs from
            // the device zone.
            val timeInMillis = if (!currentTimeZone.equals(timeZone, ignoreCase = true)) {
                DateUtils.parseMillisInZone(timeZone, "$today $startTime", "yyyy-MM-dd HH:mm")
            } else {
                DateUtils.parseMillis("$today $startTime", "yyyy-MM-dd HH:mm")
            }
            val now = System.currentTimeMillis()
            val sub = timeInMillis.minus(now)
            // A start time already past today arms nothing. For example, with a start of 20:00 and
            // a current time of 19:30, sub is 1,800,000 ms and the timer fires in 1800 s.
            if (sub >= 0) {
                startLockCountdown(sub, callback, form)
            }
        } catch (e: Exception) {
            // Parse failures are printed and swallowed, so a bad stored time leaves the channel
            // without a timer.
            e.printStackTrace()
        }
    }

    private fun isInLockWindow(list: ChannelList, callback: EpgSource?): Boolean {
        val startTime = list.locked_start_time
        val endTime = list.locked_end_time
        var timeZone = list.locked_time_zone
        try {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return false
            val currentTimeZone = DateUtils.currentTimeZone()
            if (TextUtils.isEmpty(timeZone)) {
                timeZone = currentTimeZone
            }
            // All comparisons below are lexical comparisons of "HH:mm" strings, which order
            // zero-padded times the same way as the clock.
            val dateFormat = SimpleDateFormat("HH:mm", Locale.US)
            val currentDate = Date()
            var toDate = startTime
            var toDate1 = endTime
            if (!currentTimeZone.equals(timeZone, ignoreCase = true)) {
                val today = DateUtils.formatToday("yyyy-MM-dd")
                toDate = DateUtils.transferTimeToLocal(timeZone, "$today $startTime", "yyyy-MM-dd HH:mm")
                toDate1 = DateUtils.transferTimeToLocal(timeZone, "$today $endTime", "yyyy-MM-dd HH:mm")
            }
            // Window within one day, ends inclusive. For example, 09:00–17:00 locks at 12:30 and
            // is open at 17:01.
            if (toDate.compareTo(toDate1) < 0) {
                if (toDate.compareTo(dateFormat.format(currentDate)) <= 0 && toDate1.compareTo(dateFormat.format(currentDate)) >= 0) {
                    // Which callback fires depends on whether a child-lock password has been set.
                    if (LockPrefs.getPasswordKey().isEmpty()) {
                        callback?.onLockedWithoutPassword()
                    } else {
                        callback?.onLockedWithPassword()
                    }
                    return true
                }
            } else if (toDate.compareTo(dateFormat.format(currentDate)) <= 0 && dateFormat.format(currentDate).compareTo("23:59") <= 0 ||
                    toDate.compareTo("00:00") >= 0 && dateFormat.format(currentDate).compareTo(toDate1) <= 0
            ) {
                // the lock range runs past midnight
                if (LockPrefs.getPasswordKey().isEmpty()) {
                    // For example, 22:00–06:00 locks at 23:30 (first clause) and at 05:00 (second
                    // clause), but is open at 12:00.
                    callback?.onLockedWithoutPassword()
                } else {
                    callback?.onLockedWithPassword()
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun startLockCountdown(btime: Long, callback: EpgSource?, form: String) {
        // Any earlier timer for the same form is cancelled first, even when no new one is armed
        // because callback is null.
        cancelLockMonitor(form)
        if (callback == null) return
        // The delay is whole seconds, so a remainder under one second is dropped.
        val lockMonitorDisposable: Disposable = Observable.just("find lock time range, request input password.")
            .delay(btime / 1000, TimeUnit.SECONDS)
            .compose(RxSchedulers.defaultScheduler())
            .subscribe(
                { notifyLockState(callback, it) },
                { printError(it) })
        // Keyed by form, so separate screens keep independent timers.
        lockMonitors[form] = lockMonitorDisposable
    }

    private fun notifyLockState(callback: EpgSource?, it: String) {
        if (ChildLockManager.isLockStatus()) {
            callback?.onLockTimeReached()
            callback?.onRequestPassword()
        }
    }

    private fun printError(t: Throwable) {
        t.printStackTrace()
    }

    fun cancelLockMonitor(form: String = "LiveFragment") {
        val monitor = lockMonitors[form]
        // The entry is removed only when it was still live; an already disposed entry stays until
        // the next timer for that form replaces it.
        if (monitor != null && !monitor.isDisposed) {
            monitor.dispose()
            lockMonitors.remove(form)
        }
    }
}
