/*
 * Runs a bundled kcptun client binary as a local child process, with one process slot for the LIVE
 * play type and one shared by every other type, each with its own enabled and stopped flags.
 * Callers set the type and port through configure and bindHandler, then call start, which checks
 * the enabled flag and the restart limit before handing off to a new thread. That thread extracts
 * the binary, launches it on the local port, posts a delayed handler message, and blocks reading
 * the process's error output until it exits. Error output or an exception leads to restart, which
 * moves to the next port and relaunches until the type's counter reaches two.
 */
package com.player.kcp

import android.os.Handler
import com.common.utils.cache.CacheUtils
import com.common.utils.config.CommonUtils
import com.common.utils.device.AppUtils
import com.player.playback.AssetExtractor
import com.rentarex.BaseApp
import com.rentarex.cdn.CdnManager.PlayType
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class KcptunManager private constructor() {

    companion object {
        /**
         * Created once under a lock on first use; all fields below are shared by every caller and
         * by the worker threads this class starts.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KcptunManager() }

        @JvmStatic
        fun getInstance(): KcptunManager = instance.value
    }

    private val tag = this::class.java.simpleName

    fun interface Callback2 {
        fun onResult(success: Boolean)
    }

    private var callback: Callback2? = null
    /**
     * Per-type counters that only restart increases; the setters let callers reset them.
     * restartCount copies the latest one, and start refuses to launch once it reaches 2.
     */
    private var liveRestarts = 0
    private var otherRestarts = 0
    private var restartCount = 0
    /**
     * Set by the error-output loop and checked then cleared in the finally block of runProcess.
     */
    private var outputReceived = false
    private var handler: Handler? = null

    private var apkType: PlayType? = null
    private var versionCode: Int = 0
    private var localPort = 8008
    var localUrl = ""
        private set

    var serverPort = 3303
        private set

    private var liveStopped = false
    private var otherStopped = false
    private var liveProcess: Process? = null
    private var otherProcess: Process? = null
    private var otherEnabled = false
    private var liveEnabled = false

    fun setLiveRestarts(count: Int) { liveRestarts = count }
    fun setOtherRestarts(count: Int) { otherRestarts = count }
    fun setRestartCount(count: Int) { restartCount = count }
    fun setOtherEnabled(enabled: Boolean) { otherEnabled = enabled }
    fun setLiveEnabled(enabled: Boolean) { liveEnabled = enabled }

    private var binaryName = "kcptun-client"
    private var urlHead = ""
    private var urlEnd = ""
    fun getKcpUrl() = kcpUrl
    private var kcpUrl = ""
    private var kcpServer = ""

    fun setUrls(urlHead: String, urlEnd: String, kcpUrl: String, kcpServer: String) {
        this.urlHead = urlHead; this.urlEnd = urlEnd; this.kcpUrl = kcpUrl; this.kcpServer = kcpServer
    }

    /**
     * Both pending message codes are cleared, so delayed messages from an earlier launch are
     * dropped. The binary name is set only here, not in configure.
     */
    fun bindHandler(handler: Handler?, apkType: PlayType, versionCode: Int) {
        this.handler = handler
        if (handler != null) {
            this.handler?.removeMessages(1000_0003); this.handler?.removeMessages(1000_0004)
        }
        this.versionCode = versionCode
        this.apkType = apkType
        updateBinaryName()
    }

    private fun updateBinaryName() {
        // LIVE uses its own file name, so both binaries can sit in filesDir side by side.
        binaryName = if (apkType == PlayType.LIVE) "kcptun-client-live" else "kcptun-client"
    }

    /** Whether the enabled flag for the current apk type is set */
    fun isEnabled(): Boolean {
        // A null apkType counts as non-LIVE, so the other type's flag is used.
        return (apkType == PlayType.LIVE && liveEnabled) || (apkType != PlayType.LIVE && otherEnabled)
    }

    /** Whether the stop flag for the current apk type is set */
    private fun isStopped(): Boolean {
        return (apkType == PlayType.LIVE && liveStopped) || (apkType != PlayType.LIVE && otherStopped)
    }

    /** Configure for a specific playType */
    fun configure(versionCode: Int, apkType: PlayType) {
        this.versionCode = versionCode
        this.apkType = apkType
        // The port comes from CommonUtils by the type's label; serverPort is fixed per type.
        this.localPort = CommonUtils.instance.getPort(apkType.label)
        this.serverPort = if (apkType == PlayType.LIVE) 3303 else 8302
        localUrl = "http://127.0.0.1:$localPort"
    }

    /**
     * Reports true at once if this type is already enabled and false once restartCount is at least
     * 2. Otherwise it clears the type's flags and launches, so the listener may be called on the
     * caller's thread or later on a worker thread.
     */
    fun start(listener: Callback2?) {
        if (isEnabled()) {
            listener?.onResult(true)
            return
        }
        if (restartCount >= 2) {
            listener?.onResult(false)
            return
        }
        if (apkType == PlayType.LIVE) { liveStopped = false; liveEnabled = false }
        else { otherStopped = false; otherEnabled = false }
        launch(listener)
    }

    private fun launch(listener: Callback2?) {
        // Each launch gets a new thread, because runProcess blocks until the process exits.
        Thread { runProcess(listener) }.start()
    }

    /** Extracts and starts the kcptun binary for the current apk type and watches its error output. */
    private fun runProcess(listener: Callback2?) {
        val libPath = BaseApp.context.filesDir?.absolutePath
        // When the stored version code is below the current one, the old binary is deleted and the
        // new code stored, so extraction writes a fresh copy.
        if (CacheUtils.getValue(BaseApp.context,
                AppUtils.getPackageName(BaseApp.context),
                0) <
            AppUtils.getVersionCode(BaseApp.context)) {

            val binary = File("$libPath/$binaryName")
            if (binary.exists()) binary.delete()

            CacheUtils.putValue(BaseApp.context,
                AppUtils.getPackageName(BaseApp.context),
                AppUtils.getVersionCode(BaseApp.context))
        }

        try {
            // A new process is started only when this type has none. Otherwise control falls to
            // the end of the try block, which marks the type enabled and reports success without
            // starting another.
            if ((liveProcess == null && apkType == PlayType.LIVE) ||
                (otherProcess == null && apkType != PlayType.LIVE)) {
                AssetExtractor.extract(BaseApp.context, binaryName, libPath, binaryName)
                val binPath = "$libPath/$binaryName"
                val binFile = File(binPath)
                // Executable for the owner only.
                binFile.setExecutable(true, true)

                var port = localPort.toString()
                // LIVE passes "-b" before the port and other types pass the port alone; with port
                // 8008 LIVE runs [binPath, "-b", "8008"].
                val process: Array<String> = if (apkType == PlayType.LIVE) {
                    arrayOf(binPath, "-b", port)
                } else {
                    arrayOf(binPath, port)
                }

                if (apkType == PlayType.LIVE) {
                    liveProcess = Runtime.getRuntime().exec(process)
                } else {
                    otherProcess = Runtime.getRuntime().exec(process)
                }

                callback = listener

                // The type's message code is posted 220 ms after launch, replacing any pending
                // one; restart removes the same code.
                if (apkType == PlayType.LIVE) {
                    handler?.removeMessages(1000_0004)
                    handler?.sendEmptyMessageDelayed(1000_0004, 220)
                } else {
                    handler?.removeMessages(1000_0003)
                    handler?.sendEmptyMessageDelayed(1000_0003, 220)
                }

                // For LIVE this needs liveStopped false and liveProcess non-null; for other types,
                // otherStopped false and otherProcess non-null.
                if ((!liveStopped && liveProcess != null || apkType != PlayType.LIVE) &&
                    (!otherStopped && otherProcess != null || apkType == PlayType.LIVE)) {
                    // Standard output is not used, but it is read to its end on a thread of its own so
                    // that a full pipe cannot block the process.
                    val running = if (apkType == PlayType.LIVE) liveProcess else otherProcess
                    Thread { try { running?.inputStream?.bufferedReader()?.forEachLine { } } catch (e: Exception) { } }.start()

                    if (liveProcess != null && liveProcess?.errorStream != null) {
                        var reader: BufferedReader = if (apkType == PlayType.LIVE) {
                            BufferedReader(InputStreamReader(liveProcess?.errorStream!!))
                        } else {
                            BufferedReader(InputStreamReader(otherProcess?.errorStream!!))
                        }

                        var sb = StringBuilder()

                        var line = reader.readLine()
                        while (line != null) {
                            sb.append(line)
                            // Any line on stderr marks output as received, which the finally block
                            // turns into a restart unless this type was stopped.
                            outputReceived = true
                            line = reader.readLine()
                        }
                        reader.close()
                    } else if (apkType != PlayType.LIVE) {
                        var reader: BufferedReader = if (apkType == PlayType.LIVE) {
                            BufferedReader(InputStreamReader(liveProcess?.errorStream!!))
                        } else {
                            BufferedReader(InputStreamReader(otherProcess?.errorStream!!))
                        }

                        var sb = StringBuilder()

                        var line = reader.readLine()
                        while (line != null) {
                            sb.append(line)
                            outputReceived = true
                            line = reader.readLine()
                        }
                        reader.close()
                    }
                    // The error output above is read while the process runs, so its pipe never
                    // fills; the reads end when the process exits, and this wait then returns.
                    if (apkType == PlayType.LIVE) liveProcess?.waitFor() else otherProcess?.waitFor()
                }
                // Once the process has exited, this return skips the success report below, but the
                // finally block still runs.
                return
            }

            if (apkType == PlayType.LIVE) liveEnabled = true else otherEnabled = true
            listener?.onResult(true)
        } catch (e: Exception) {
            // Cleared so that the finally block does not start a second restart for the same
            // failure.
            outputReceived = false
            // A process that was stopped on purpose is not relaunched.
            if (!isStopped()) restart(listener)
        } finally {
            if (outputReceived) { outputReceived = false; if (!isStopped()) restart(listener) }

            try {
                // stopOther and stopLive set the stopped flag to true, so it is cleared again
                // here, leaving the type ready for the next start.
                if (otherStopped) { stopOther(); otherStopped = false }
                if (liveStopped) { stopLive(); liveStopped = false }
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    /**
     * Example for LIVE: the first failure makes liveRestarts 1, moves the port up by one and
     * relaunches; the second makes it 2, reports false and stops.
     */
    private fun restart(listener: Callback2?) {
        val count: Int
        if (apkType == PlayType.LIVE) {
            liveRestarts += 1
            handler?.removeMessages(1000_0004)
            count = liveRestarts
        } else {
            otherRestarts += 1
            handler?.removeMessages(1000_0003)
            count = otherRestarts
        }
        // Only the current type's counter is copied, so the limit in start follows whichever type
        // failed last.
        restartCount = count

        if (count >= 2) {
            listener?.onResult(false)
            return
        }

        localPort += 1
        localUrl = "http://127.0.0.1:$localPort"

        if (apkType == PlayType.LIVE) {
            stopLive()
            // The LIVE URL leaves out urlHead, while other types put it between localUrl and
            // urlEnd.
            kcpUrl = "$localUrl$urlEnd$kcpServer"
            // stopLive marked this type stopped; it is cleared so the relaunched run is not
            // treated as stopped.
            liveStopped = false
        } else {
            stopOther()
            kcpUrl = "$localUrl$urlHead$urlEnd$kcpServer"
            otherStopped = false
        }

        // No relaunch when the type is already marked enabled.
        if (isEnabled()) return
        launch(listener)
    }

    /**
     * Destroying the process ends its streams, so the blocked worker thread finishes waiting. Its
     * finally block then sees the stopped flag and does not restart.
     */
    private fun stopOther() {
        otherEnabled = false
        otherStopped = true
        otherProcess?.destroy()
        otherProcess = null
    }

    private fun stopLive() {
        liveEnabled = false
        liveStopped = true
        liveProcess?.destroy()
        liveProcess = null
    }

    /**
     * Stops both types, whatever type is current.
     */
    fun stopAll() {
        stopOther()
        stopLive()
    }
}
