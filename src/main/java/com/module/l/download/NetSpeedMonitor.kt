/*
 * Measures network throughput by polling per-interface byte counters and delivers formatted rates
 * such as "12KB/S" to registered callbacks on the main thread. A broadcast receiver registered by
 * startMonitoring updates the interface name on connectivity changes, and the polling task reads
 * that name at every sample. Adding the first listener starts polling and removing the last one
 * stops it, and both calls must be made on the main thread. init has to run first, because
 * registration and interface detection both use the stored application context.
 */
package com.module.l.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.core.layout.TaskRunner
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal object NetSpeedMonitor {
    private val networkReceiver = NetworkChangeReceiver()
    private var appContext: Context? = null
    private val listeners = arrayListOf<StringCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var isRegistered = false
    /**
     * Received and transmitted byte totals from the previous sample; a -1 entry means that read
     * failed.
     */
    private var trafficCounters = longArrayOf(0, 0)
    private var speedTask: Future<*>? = null
    /**
     * Written by the receiver on the main thread and read by the polling thread at each sample.
     */
    private var interfaceName: String? = "eth0"
    /**
     * Interface that [trafficCounters] was read from.
     */
    private var sampledInterface: String? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Without a prior init the context is null and nothing is registered, yet isRegistered still
     * becomes true.
     */
    fun startMonitoring() {
        with(IntentFilter()) {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            appContext?.registerReceiver(networkReceiver, this)
        }
        isRegistered = true
    }

    fun addSpeedListener(listener: StringCallback) {
        checkMainThread("addSpeedListener")
        // Polling starts only on the change from zero listeners to one, so later listeners share
        // the task that is already running.
        if (listeners.isEmpty()) startPolling()
        listeners.add(listener)
    }

    fun removeSpeedListener(listener: StringCallback) {
        checkMainThread("removeSpeedListener")
        listeners.remove(listener)
        if (listeners.isEmpty()) stopPolling()
    }

    fun stopMonitoring() {
        stopPolling()
        listeners.clear()
        // The guard skips unregistering a receiver that was never registered, which would make
        // Android throw IllegalArgumentException.
        if (isRegistered) {
            appContext?.unregisterReceiver(networkReceiver)
            isRegistered = false
        }
    }

    private class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to "eth0" when no connected network is found.
            interfaceName = detectInterfaceName() ?: "eth0"
        }
    }

    private fun checkMainThread(methodName: String) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw UnsupportedOperationException("please invoke $methodName method in main thread")
        }
    }

    private fun dispatchSpeed(speedInfo: String) {
        // Posting runs callbacks on the main thread, the same thread that adds and removes
        // listeners, so the loop never overlaps a change to the list.
        mainHandler.post { notifyListeners(speedInfo) }
    }

    private fun notifyListeners(speedInfo: String) {
        for (listener in listeners) {
            listener.onResult(speedInfo)
        }
    }

    private fun startPolling() {
        // Cancelling any earlier task first keeps at most one poller running.
        stopPolling()
        val task = TaskRunner.NamedRunnable("speed monitor", Runnable {
            // The baseline is read before the first sleep, so the first rate covers only the 200
            // ms that follow.
            sampledInterface = interfaceName
            trafficCounters = TrafficReader.readInterfaceCounters(sampledInterface)
            try {
                // First sample after a short delay, then every two seconds
                Thread.sleep(200)
                val firstSpeedInfo = computeSpeed(200)
                dispatchSpeed(firstSpeedInfo)
                while (true) {
                    Thread.sleep(2000)
                    val speedInfo = computeSpeed(2000)
                    dispatchSpeed(speedInfo)
                }
            } catch (_: InterruptedException) { }
        }, true)
        // Runs at once on the shared executor, and the Future is kept so that stopPolling can
        // cancel it.
        speedTask = TaskRunner.getExecutor().schedule(task, 0, TimeUnit.SECONDS)
    }

    private fun stopPolling() {
        speedTask?.cancel(true)
        speedTask = null
    }

    /**
     * Replaces the stored reading with a new one and compares the two; for example, rx up 300000
     * and tx up 7200 over 2000 ms gives delta 307200, speed 153600 B/s, shown as "150KB/S".
     */
    private fun computeSpeed(interval: Long): String {
        val lastRx = trafficCounters[0]
        val lastTx = trafficCounters[1]
        val lastName = sampledInterface
        sampledInterface = interfaceName
        trafficCounters = TrafficReader.readInterfaceCounters(sampledInterface)
        if (trafficCounters[0] == -1L || trafficCounters[1] == -1L) return "0B/S"
        // A failed previous read or a change of interface between samples yields zero rather than
        // a difference between unrelated counters.
        if (lastRx == -1L || lastTx == -1L || lastName != sampledInterface) return "0B/S"
        val delta = (trafficCounters[0] - lastRx + (trafficCounters[1] - lastTx))
        val speed = delta * 1000 / interval
        return when {
            speed <= 0 -> "0B/S"
            speed < 1024 -> "${speed}B/S"
            speed < (1024 * 1024) -> "${speed / 1024}KB/S"
            else -> "${speed / (1024 * 1024)}MB/S"
        }
    }

    private fun detectInterfaceName(): String? {
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Returns null when no manager is available; otherwise the first connected network picks
        // the name.
        for (info in manager?.allNetworkInfo ?: return null) {
            if (!info.isConnected) continue
            return when (info.typeName) {
                "WIFI" -> "wlan0"
                "MOBILE" -> "ippp0"
                else -> "eth0"
            }
        }
        return null
    }
}
