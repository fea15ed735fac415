/*
 * Stores match reminders through LiveReserveDao and shows a notice dialog shortly before each
 * match starts, one match at a time. scheduleReminders builds a chain: emitPendingMatches picks
 * the next stored match not yet shown, delayReminder holds it until ten minutes before kick-off,
 * and showReminder displays it and then starts the chain again. Only one chain runs at a time,
 * because every reschedule disposes the previous one. An activity-lifecycle listener stops the
 * chain when an activity pauses and restarts it on resume against the resumed activity. Matches
 * already shown are tracked in memory in skippedGameIds.
 */
package com.live.epg

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.db.LiveReserveDao
import com.live.db.ReserveChannel
import com.live.db.ReserveMatch
import com.live.db.ReserveTeam
import com.live.ui.dialog.MatchNotifyDialog
import com.rentarex.result.Match
import com.rentarex.rx.isListNotEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit

internal object MatchReminderManager {
    private val TAG = MatchReminderManager::class.java.simpleName

    private var currentActivity: Activity? = null
    private var reminderDisposable: Disposable? = null
    /**
     * Set to false after the first cleanup of past matches, so that cleanup runs once per process.
     */
    private var pendingReset = true
    private var skippedGameIds = LinkedList<String>()

    fun registerLifecycle(activity: Activity) {
        currentActivity = activity
        val application = activity.application
        // Each call registers another listener instance, so repeated calls add duplicate
        // callbacks.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        scheduleReminders()
    }

    fun isReminded(match: Match): Boolean {
        val existing = LiveReserveDao.INSTANCE.hasGame(match.gameId)
        return existing
    }

    fun addReminder(match: Match) {
        val entity = buildReminderItem(match)
        val added = LiveReserveDao.INSTANCE.saveGame(entity)
        if (added) {
            // Rescheduling lets a newly saved match that starts sooner replace the pending
            // reminder.
            removeSkippedGame(true, match.gameId)
        }
    }

    fun removeReminder(match: Match) {
        val deleted = LiveReserveDao.INSTANCE.deleteGame(match.gameId)
        if (deleted) {
            removeSkippedGame(false, match.gameId)
        }
    }

    private fun buildReminderItem(match: Match): ReserveMatch {
        val gameItem = ReserveMatch()
        gameItem.gameId = match.gameId
        gameItem.gameTime = match.gameTime
        gameItem.matchId = match.matchId ?: ""
        gameItem.matchName = match.matchName ?: ""
        gameItem.matchAlias = match.matchAlias ?: ""

        // The home team is filled from team_b and the visiting team from team_a.
        gameItem.homeTeam = ReserveTeam().apply {
            gid = match.gameId
            teamId = match.team_b.teamId
            name = match.team_b.teamName
            alias = match.team_b.teamAlias
            logo = match.team_b.teamLogo ?: ""
        }
        gameItem.visitTeam = ReserveTeam().apply {
            gid = match.gameId
            teamId = match.team_a.teamId
            name = match.team_a.teamName
            alias = match.team_a.teamAlias
            logo = match.team_a.teamLogo ?: ""
        }
        val channels = ArrayList<ReserveChannel>()
        // A null channelInfoList gives an empty channel list.
        match.channelInfoList?.forEach { info ->
            ReserveChannel().also {
                it.gid = match.gameId
                it.code = info.channelCode
                it.name = info.channelName ?: ""
                channels.add(it)
            }
        }
        gameItem.channels = channels
        return gameItem
    }

    private fun removeSkippedGame(added: Boolean, gid: String) {
        skippedGameIds.remove(gid)
        scheduleReminders()
    }

    private fun scheduleReminders() {
        disposeReminder()
        // Emits at most one match per run. When nothing is pending, the chain simply completes.
        reminderDisposable = Observable.create<ReserveMatch> { emitPendingMatches(it) }
            .flatMap { delayReminder(it) }
            .compose(RxSchedulers.defaultScheduler())
            .subscribe(
                { showReminder(it) },
                { printError(it) },
                { onComplete() }
            )
    }

    private fun emitPendingMatches(emitter: ObservableEmitter<ReserveMatch>) {
        clearExpiredReminders()
        val now = DateUtils.formatNow("yyyy-MM-dd HH:mm")
        val list = LiveReserveDao.INSTANCE.findGamesFrom(now)
        if (isListNotEmpty(list)) {
            for (item in list) {
                // At most the first non-skipped match the DAO returns is emitted; the loop stops
                // after it.
                if (skippedGameIds.contains(item.gameId)) continue
                emitter.onNext(item)
                break
            }
        }
        emitter.onComplete()
    }

    private fun delayReminder(gameItem: ReserveMatch): ObservableSource<ReserveMatch> {
        val timeMillis = DateUtils.parseMillis(gameItem.gameTime, "yyyy-MM-dd HH:mm")
        // For example, a match at 20:00 with the current time 19:00 gives 3,600,000 − 600,000 =
        // 3,000,000 ms, so the delay is 3000 s and the reminder fires at 19:50. Matches less than
        // ten minutes away, or already started, fire at once.
        val sub = timeMillis - System.currentTimeMillis() - 600000 // before 10 minutes
        val delay = if (sub > 0) sub / 1000 else 0
        val delayed = Observable.just(gameItem)
            .delay(delay, TimeUnit.SECONDS)
        return delayed
    }

    private fun showReminder(reserveMatch: ReserveMatch) {
        val activity = currentActivity
        // Without a current activity the dialog is not shown, yet the match is still skipped. It
        // will not be reminded again in this process.
        if (activity != null) {
            MatchNotifyDialog.showIn(activity, reserveMatch)
        }
        skipGame(reserveMatch.gameId)
        // Rescheduling after the skip moves the chain on to the next stored match.
        scheduleReminders()
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

    private fun onComplete() {}

    private fun disposeReminder() {
        val d = reminderDisposable
        if (d != null && !d.isDisposed) {
            d.dispose()
            reminderDisposable = null
        }
    }

    private fun clearExpiredReminders() {
        if (pendingReset) {
            val now = DateUtils.formatNow("yyyy-MM-dd HH:mm")
            LiveReserveDao.INSTANCE.deleteGamesBefore(now)
            pendingReset = false
        }
    }

    fun skipGame(gameId: String) {
        skippedGameIds.add(gameId)
    }

    private class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            scheduleReminders()
        }

        override fun onActivityPaused(activity: Activity) {
            // Any activity pausing cancels the pending delay. The next resume recomputes it from
            // the current time.
            disposeReminder()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // The reference is cleared only if the destroyed activity is the current one, so a
            // newer resumed activity is kept.
            if (currentActivity === activity) {
                currentActivity = null
            }
        }
    }
}
