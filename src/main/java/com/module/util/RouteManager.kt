/*
 * Runs a staged network check inside a NetworkDetectionDialog and reports the outcome to a
 * RouteListener. Callers store the targets with setRouteInfo and a listener with setListener, then
 * open the dialog with showLoading; the dialog's network-changed event starts the check. The check
 * first tests local connectivity, then probes routeList through HttpPingRunner, and on success
 * probes serverList. PingCallback moves between these stages and updates the dialog's channels.
 * All state lives in this singleton and is shared by every run, so reset clears the dialog,
 * pending handler work and the runner's listener between uses.
 */
package com.module.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.view.KeyEvent
import com.common.utils.device.NetworkUtils
import com.module.view.NetworkDetectionDialog
import com.module.view.NetworkDetectionDialog.NetConnectChannel
import com.module.view.NetworkDetectionDialog.NetConnectListener
import com.module.view.NetConnectStatusView.ConnectState
import com.rentarex.AppInitializer
import com.rentarex.rx.isListNotEmpty

object RouteManager {
    private val TAG = this.javaClass.simpleName
    private val routeList = arrayListOf<String>()
    private val serverList = arrayListOf<String>()
    /**
     * Built on first use. The no-argument Handler binds to the looper of the thread that first
     * reads it, and the delayed steps and the report timer run there.
     */
    private val handler by lazy { Handler() }
    private var portal = true
    private var extra = ""
    private var errorCode = ""
    private var code = ""
    private var transId = ""
    private var title = ""
    private var bussType = ""
    private var cdnType = ""
    private val controller by lazy { HttpPingRunner() }
    private var eCode = ""
    private val pingCallback = PingCallback()
    /**
     * Posted only for non-portal results, so the final report waits out the 60 s minimum.
     * requestRoute and reset remove it.
     */
    private val timeoutRunnable = Runnable { finishPing() }
    private val dialogListener = DialogListener()
    val isDialogShowing: Boolean
        get() = dialog?.isShowing == true
    private var dialog: NetworkDetectionDialog? = null
    private var startTimeMs: Long = 0
    private var listener: RouteListener? = null
    private var pingSuccess: Boolean = false
    /**
     * The server probe result is kept here by PingCallback until timeoutRunnable fires finishPing.
     */
    private var pingTimeMs: Int = 0

    interface RouteListener {
        fun onRouteResult(success: Boolean, portal: Boolean, errorCode: String)
        fun onKeyEvent(keyCode: Int, keyEvent: KeyEvent)
    }
    fun showLoading(context: Context) {
        // A dialog that exists but is hidden is replaced by a new one.
        if (isDialogShowing) return
        dialog = NetworkDetectionDialog(context)
        dialog?.setNetConnectListener(dialogListener)
        try {
            dialog?:return
            dialog?.show()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * These nested classes of the object read and write its private state directly.
     */
    class PingCallback : ProbeListener {
        override fun onResult(isSuccess: Boolean, lastResult: Boolean, averageRtt: Int) {
            // When lastResult is false, a success moves on to probing serverList through
            // requestRoute, and a failure marks EXTRA_NETWORK as failed. When it is true, the
            // outcome is the final SERVER result.
            if (!lastResult) {
                if (isSuccess) {
                    dialog?.updateChannelState(NetConnectChannel.EXTRA_NETWORK, ConnectState.DELAY, errorCode, averageRtt.toLong(),portal)
                    requestRoute(serverList, extra, portal,true)
                } else {
                    dialog?.updateChannelState(NetConnectChannel.EXTRA_NETWORK, ConnectState.ERROR, errorCode, 0,portal)
                    showDialog()
                }
            } else {
                pingSuccess = isSuccess
                pingTimeMs = averageRtt
                if (!portal) {
                    // Report the result no earlier than 60 s after the detection started
                    var delayMs = (60 * 1000).toLong()
                    val routeNeedMs = SystemClock.elapsedRealtime() - startTimeMs
                    delayMs -= routeNeedMs
                    if (delayMs <= 0) delayMs = 0
                    // Removing it first keeps only one report pending, even if results arrive more
                    // than once.
                    handler.removeCallbacks(timeoutRunnable)
                    handler.postDelayed(timeoutRunnable, delayMs)
                    return
                }
                // Portal runs report at once and leave the dialog open, unlike finishPing, which
                // dismisses it.
                if (isSuccess) {
                    dialog?.updateChannelState(NetConnectChannel.SERVER, ConnectState.DELAY, errorCode, averageRtt.toLong(),portal)
                } else {
                    dialog?.updateChannelState(NetConnectChannel.SERVER, ConnectState.ERROR, errorCode, 0,portal)
                }
                showDialog()
                listener?.onRouteResult(isSuccess, portal, errorCode)
            }
        }
    }

    class DialogListener : NetConnectListener {
        override fun onNetworkChanged() {
            // Detaching the listener first stops results from a run still in progress from
            // touching the restarted check.
            controller.setListener(null)
            dialog?.updateChannelState(NetConnectChannel.EXTRA_NETWORK, ConnectState.IDLE,errorCode)
            dialog?.updateChannelState(NetConnectChannel.SERVER, ConnectState.IDLE,errorCode)
            startPing(AppInitializer.getAppContext())
        }

        override fun onKeyEvent(keyCode: Int, keyEvent: KeyEvent) {
            // Keys are passed on only in non-portal mode; in portal mode they are not forwarded.
            if (!portal) {
                listener?.onKeyEvent(keyCode, keyEvent)
            }
        }
    }

    fun setRouteInfo(
        routesList: ArrayList<String>?,
        serverList: ArrayList<String>,
        portal: Boolean,
        extra: String?,
        errorCode: String,
        eCode: String,
        title: String = "",
        code: String = "",
        bussType: String = "",
        cdnType: String = "",
        transId: String = ""
    ) {
        routeList.clear()
        // A null or empty routesList leaves routeList empty, and a null extra is stored as an
        // empty string. Every later probe and report reads these values, so set them before the
        // check starts.
        if (isListNotEmpty(routesList)) {
            routeList.addAll(routesList!!)
        }
        this.serverList.clear()
        this.serverList.addAll(serverList)
        this.portal = portal
        this.extra = extra ?: ""
        this.errorCode = errorCode
        this.title = title
        this.code = code
        this.bussType = bussType
        this.cdnType = cdnType
        this.transId = transId
        this.eCode = eCode
    }
    private fun requestRoute(
        serverList: ArrayList<String>,
        extra: String,
        portal: Boolean,
        isPhone: Boolean
    ) {
        // Cancels any pending report from an earlier server result so it cannot fire during this
        // probe. pingCallback stays the listener, so this probe's result also comes back to
        // onResult.
        handler.removeCallbacks(timeoutRunnable)
        dialog?.updateChannelState(NetConnectChannel.SERVER, ConnectState.CONNECTING, errorCode)
        controller.run(serverList, extra, portal, isPhone, code, title, bussType, cdnType, transId, eCode)
    }

    private fun startPing(context: Context) {
        pingSuccess = false
        pingTimeMs = 0
        // startTimeMs anchors the 60 s minimum used for non-portal reports.
        startTimeMs = SystemClock.elapsedRealtime()
        var pingResultSuccessRate = 0.0
        var pingResultTime = 0.0
        val time = SystemClock.elapsedRealtime()
        dialog?.updateChannelState(NetConnectChannel.ROUTE, ConnectState.CONNECTING, errorCode)
        if (NetworkUtils.isConnected(context)) {
            pingResultSuccessRate = 1.0
            // cost measures only the channel update and the connectivity check, and it is reported
            // as min, max and average alike.
            val cost = (SystemClock.elapsedRealtime() - time)
            pingResultTime = cost.toDouble()
            // The one-second wait before startRoute is pending handler work, so reset cancels it.
            handler.postDelayed({
                dialog?.updateChannelState(NetConnectChannel.ROUTE, ConnectState.DELAY, errorCode, cost)
                startRoute()
            }, 1000)
        } else {
            dialog?.updateChannelState(NetConnectChannel.ROUTE, ConnectState.ERROR, errorCode)
            showDialog()
        }
        // Sent whether or not the device is connected. A disconnected device reports a rate of 0
        // and a time of 0.
        AnalyticsTracker.reportNetDetect(
            pingResultTime,
            pingResultTime,
            pingResultTime,
            pingResultSuccessRate,
            if (portal) "portal" else "cdn",
            "route",
            eCode,
            code,
            title,
            "",
            "",
            "",
            bussType,
            cdnType,
            transId
        )
    }

    private fun startRoute() {
        dialog?.updateChannelState(NetConnectChannel.EXTRA_NETWORK, ConnectState.CONNECTING, errorCode)
        controller.setListener(pingCallback)
        // isPhone is false for the route probe; requestRoute passes true for the server probe.
        controller.run(routeList, extra, portal, false, code, title, bussType, cdnType, transId, eCode)
    }

    private fun finishPing() {
        if (pingSuccess) {
            dialog?.updateChannelState(NetConnectChannel.SERVER, ConnectState.DELAY, errorCode, pingTimeMs.toLong(),portal)
        } else {
            dialog?.updateChannelState(NetConnectChannel.SERVER, ConnectState.ERROR, errorCode, 0,portal)
        }
        showDialog()
        listener?.onRouteResult(pingSuccess, portal, errorCode)
        // After reporting, the non-portal check closes the dialog, but the field still holds it
        // until reset.
        dialog?:return
        dialog?.dismiss()
    }

    private fun showDialog() {
        // With a null dialog the comparison fails, so nothing happens. The dialog is shown again
        // only if its host context is an Activity that is not finishing.
        if (dialog?.isShowing == false) {
            val activity = dialog?.getHostContext() as? Activity
            if (activity == null || activity.isFinishing) return
            dialog ?: return
            dialog?.show()
        }
    }

    fun reset(cancelPing:Boolean = false) {
        if (isDialogShowing){
            dialog?.dismiss()
        }
        dialog = null
        // Passing null removes every pending runnable and message, including the delayed
        // startRoute and timeoutRunnable.
        handler.removeCallbacksAndMessages(null)
        if (cancelPing) {
            // Without cancelPing the runner is not cancelled, but its listener is still cleared
            // below, which detaches pingCallback.
            controller.cancel()
        }
        controller.setListener(null)
    }

    fun setListener(listener: RouteListener) {
        this.listener = listener
    }
}
