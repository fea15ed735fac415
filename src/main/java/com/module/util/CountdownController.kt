/*
 * Every four hours, shows an ExitDialog with a 60-second countdown and restarts the app when the
 * count runs out, unless the user presses continue. startCountdown arms the repeating interval,
 * and checkAndShow decides on each tick whether to show the dialog. showDialog builds or reuses
 * the dialog and starts the countdown, which CountdownObserver renders and completes. One shared
 * instance holds the activity, the dialog, the canShow flag and both disposables. stopCountdown
 * must clear the interval before startCountdown can arm a new one.
 */
package com.module.util

import android.app.Activity
import android.content.Context
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.core.layout.Logger
import com.module.AppLogger
import com.module.app.AppRestarter
import com.module.view.ExitDialog
import com.rentarex.AppInitializer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountdownController private constructor() {
    private val TAG = CountdownController::class.java.getSimpleName()
    /**
     * 60 * 60 * 4 = 14400 seconds, used both as the first delay and as the period.
     */
    private val intervalSeconds = 60L * 60 * 4

    private val countdownSeconds = 60L

    /**
     * onContinue clears this flag, so a countdown the user dismissed never triggers the restart.
     * showDialog sets it again each time the dialog appears.
     */
    private var canShow = true
    private var countdownDialog: ExitDialog? = null
    private var activity: Activity? = null

    private var intervalDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null

    private var remainingSeconds = 0L

    fun stopCountdown() {
        if (intervalDisposable != null && !intervalDisposable!!.isDisposed()) {
            intervalDisposable!!.dispose()
        }

        // Nulling the field lets a later startCountdown see no live interval and arm a new one.
        intervalDisposable = null

        if (countdownDisposable != null && !countdownDisposable!!.isDisposed()) {
            countdownDisposable!!.dispose()
        }

        countdownDisposable = null
    }


    fun startCountdown(activity: Activity) {
        AppLogger.logInfo()

        // The activity is updated even when the timer is already running. A dialog built for an
        // earlier activity is dropped so the next one is built for this activity.
        if (this.activity !== activity) countdownDialog = null
        this.activity = activity

        // A live interval means the timer is already armed. Only the activity is refreshed, so a
        // second interval is never stacked.
        if (intervalDisposable != null && !intervalDisposable!!.isDisposed()) {
            AppLogger.logWarning()
            return
        }

        intervalDisposable = Observable.interval(intervalSeconds,
                intervalSeconds,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ checkAndShow(it) }, { logError(it) })

        AppLogger.logWarning()
    }

    private fun checkAndShow(tick: Long?) {
        // Skips the tick while the stored activity is finishing, or while
        // ProductRegistry.moduleBridging exists and is enabled. The next tick, four hours later,
        // tries again.
        if (activity != null && activity!!.isFinishing) return

        val moduleBridging = ProductRegistry.moduleBridging
        if (moduleBridging != null && moduleBridging.isEnabled) return

        showDialog()
    }

    private fun showDialog() {
        if (countdownDialog == null && activity != null) {
            countdownDialog = ExitDialog(activity!!)
        } else if (countdownDialog != null && countdownDialog!!.isShowing) {
            return
        }

        canShow = true
        countdownDialog?.setExitListener(CountdownDialogListener(this))
        countdownDialog?.show()
        startTimer()
    }

    class CountdownDialogListener(private val controller: CountdownController) : ExitDialog.ExitListener {
        override fun onContinue() {
            controller.canShow = false
            if (controller.countdownDisposable != null && !controller.countdownDisposable!!.isDisposed()) {
                controller.countdownDisposable!!.dispose()
            }

            controller.countdownDisposable = null
            controller.countdownDialog?.dismiss()
        }
    }


    /**
     * doOnSubscribe captures the disposable because CountdownObserver.onSubscribe ignores it.
     * Without it, onContinue and stopCountdown could not cancel the countdown.
     */
    private fun startTimer() {
        // Emits 0 through 59 one second apart. computeRemaining turns these into 60 down to 1, so
        // the dialog shows 60 first and 1 last before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .subscribeOn(Schedulers.computation())
                .map { computeRemaining(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setCountdownDisposableSafely(it) }
                .subscribe(CountdownObserver(this))
    }


    class CountdownObserver(private val controller: CountdownController) : Observer<Long> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(aLong: Long) {
            updateRemaining(aLong)
        }

        fun updateRemaining(aLong: Long) {
            controller.remainingSeconds = aLong

            if (controller.countdownDialog != null && controller.countdownDialog!!.isShowing) {
                controller.countdownDialog!!.showContent(controller.remainingSeconds.toString())
            }
        }


        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {
            // Reached only after all 60 ticks, because onContinue disposes the countdown. canShow
            // guards the same case a second time.
            if (controller.canShow) {
                try {
                    // dismiss can throw IllegalArgumentException when the dialog's window is no
                    // longer attached. The exception is caught so the restart below still runs.
                    controller.countdownDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }

                controller.stopCountdown()

                Logger.log("at")

                val appContext: Context? = AppInitializer.appContext
                val packageName: String = AppUtils.getPackageName(AppInitializer.appContext)
                AppRestarter.restart(appContext, packageName)
            }
        }
    }

    private fun computeRemaining(t: Long): Long {
        return countdownSeconds - t
    }

    private fun setCountdownDisposableSafely(d: Disposable?) {
        countdownDisposable = d
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }


    companion object {
        /**
         * Built on first use under a lock, giving one controller for the whole process.
         */
        private val single: CountdownController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CountdownController() }

        fun getInstance(): CountdownController = single
    }
}
