/*
 * Runs an external httping binary against several hosts in parallel and reduces the outcomes to
 * one pass/fail callback carrying an average latency. run stores the analytics fields, resets the
 * counters and extracts the binary. It then fans the hosts out through contrastEachOtherHosts,
 * generatorHitTimes and runHttping, where each process's output is parsed, summarized, reported to
 * analytics and emitted as one Boolean. Tallies are kept on the main thread, while latencySum and
 * latencyCount are written from IO threads under the instance lock. Call setListener before run so
 * the result is delivered; cancel disposes the subscription.
 */
package com.module.util

import com.player.playback.AssetExtractor
import com.rentarex.AppInitializer
import com.rentarex.rx.isListNotEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.math.BigDecimal

class HttpPingRunner {

    /**
     * The counts are floats so they compare directly against thresholds such as totalSize / 2f.
     */
    private var successCount = 0f
    private var failureCount = 0f
    /**
     * Besides the analytics label, this picks the decision rule in contrastEachOtherHosts: first
     * success wins, or a majority is needed.
     */
    private var portalMode = true // true 上报 portal，false 上报 cdn
    private var serverMode = false // true 上报 server，false 上报 net
    private var subscription: Disposable? = null
    private var listener: ProbeListener? = null
    /**
     * Sum of the truncated average latencies of hosts that passed summarize. latencyCount counts
     * those hosts, so the two together give the reported average.
     */
    private var latencySum = 0
    private var latencyCount = 0
    private val tag = this.javaClass.simpleName
    private val executableName = "httping"

    private val httpCodeKey = "http_code"
    private val msgKey = "msg"
    private val totalMsKey = "total_ms"
    private val hostKey = "host"
    private val pingKey = "ping"
    private var filesDirPath = ""
    // Analytics参数
    private var mediaCode = ""
    private var title = ""
    private var businessType = ""
    private var cdnType = ""
    private var transId = ""
    private var eCode = ""

    /**
     * An explicit host list takes priority over pingString. If hosts is empty and pingString is
     * null, no probe starts and the listener is never called.
     */
    fun run(
        hosts: ArrayList<String>?,
        pingString: String?,
        portal: Boolean,
        isServerTest: Boolean,
        mediaCode: String = "",
        title: String = "",
        businessType: String = "",
        cdnType: String = "",
        transId: String = "",
        eCode: String = "",
        timeoutS: Int = 4,
        count: Int = 6
    ) {
        // This must run first: it extracts the binary and zeroes the tallies from any earlier run
        // before new results arrive.
        prepareBinary(portal)
        serverMode = isServerTest
        this.mediaCode = mediaCode
        this.title = title
        this.businessType = businessType
        this.cdnType = cdnType
        this.transId = transId
        this.eCode = eCode

        when {
            hosts.isListNotEmpty() -> contrastEachOtherHosts(hosts!!, timeoutS, count, 0, isServerTest)
            pingString != null -> {
                val parsedHosts = parseHosts(pingString)
                if (parsedHosts.isNotEmpty()) {
                    contrastEachOtherHosts(parsedHosts, timeoutS, count, 0, isServerTest)
                } else {
                    contrastEachOtherHosts(DEFAULT_HOSTS, timeoutS, count, 0, isServerTest)
                }
            }
        }
    }

    private fun prepareBinary(portal: Boolean) {
        filesDirPath = AppInitializer.getAppContext().filesDir?.absolutePath ?: ""
        // Without a files directory the binary cannot be placed, so extraction and the resets
        // below are skipped.
        if (filesDirPath.isEmpty()) return
        AssetExtractor.extract(AppInitializer.getAppContext(), executableName, filesDirPath, executableName)
        successCount = 0f
        failureCount = 0f
        // The lock matches the one summarize takes on the IO threads when it updates these fields.
        synchronized(this) {
            latencySum = 0
            latencyCount = 0
        }
        portalMode = portal
    }

    private fun contrastEachOtherHosts(hosts: ArrayList<String>, timeoutS: Int, count: Int,
                                       threshold: Int, isServerTest: Boolean) {
        // Captured by the subscriber, so only the first decision of this run reaches the listener
        // and later emissions are dropped.
        var ignoreOthers = false
        val totalSize = hosts.size
        val observableLocal: Observable<String> = Observable.fromIterable(hosts)
        // flatMap merges the per-host streams, so results arrive in completion order rather than
        // list order.
        subscription = observableLocal
            .flatMap { url -> generatorHitTimes(url, timeoutS, count, threshold) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                if (success) successCount++ else failureCount++

                if (portalMode) {
                    if (ignoreOthers) return@subscribe
                    when {
                        // Reaching this branch means at least one host passed summarize and so
                        // incremented latencyCount, which keeps the division nonzero. Example:
                        // with 3 hosts, a first emission of true reports success immediately.
                        successCount > 0 -> {
                            // Average over the hosts that have added a latency so far.
                            val avg = synchronized(this@HttpPingRunner) { latencySum / latencyCount }
                            listener?.onResult(true, isServerTest, avg)
                            ignoreOthers = true
                        }
                        // Failure is reported in portal mode only once every host has failed.
                        failureCount == totalSize.toFloat() -> {
                            listener?.onResult(false, isServerTest)
                            ignoreOthers = true
                        }
                    }
                } else {
                    if (ignoreOthers) return@subscribe
                    when {
                        // Example: with 4 hosts, 2 successes satisfy 2 >= 2.0 and report success,
                        // while failure needs 3 > 2.0. With 3 hosts, 2 of either kind decides the
                        // result.
                        successCount >= totalSize / 2f -> {
                            val avg = synchronized(this@HttpPingRunner) { latencySum / latencyCount }
                            listener?.onResult(true, isServerTest, avg)
                            ignoreOthers = true
                        }
                        failureCount > totalSize / 2f -> {
                            listener?.onResult(false, isServerTest)
                            ignoreOthers = true
                        }
                    }
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    private fun generatorHitTimes(url: String, timeoutS: Int, count: Int, threshold: Int): ObservableSource<Boolean> {
        // Each host gets its own process on the IO scheduler, so the hosts are probed
        // concurrently.
        return Observable.create<Boolean> { emitter ->
            runHttping(url, timeoutS, count, threshold, emitter)
        }.subscribeOn(Schedulers.io())
    }

    private fun runHttping(url: String, timeoutS: Int, count: Int, threshold: Int,
                          emitter: ObservableEmitter<Boolean>) {
        try {
            val executablePath = "$filesDirPath/$executableName"
            // The url is trimmed because parseHosts keeps any spaces around the commas.
            val command = arrayOf(
                executablePath, "-g", url.trim(), "-sSM",
                "-c", timeoutS.toString(), "-i", "1", "-t", count.toString()
            )
            val executableFile = File(executablePath)
            // The owner-only execute bit is set before every exec because the extracted file may
            // not carry it.
            executableFile.setExecutable(true, true)
            val process = Runtime.getRuntime().exec(command)
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            try {
                val resultList = ArrayList<PingLineResult>()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    // Only lines containing http_code are parsed; all other process output is
                    // ignored.
                    if (line!!.contains(httpCodeKey)) {
                        resultList.add(parseResult(line!!))
                    }
                }

                // If the process printed no result lines, the host fails without an analytics
                // report.
                val isSuccess = if (resultList.isNotEmpty()) {
                    summarize(url, resultList, timeoutS)
                } else false
                reader.close()
                process.waitFor()
                // Exactly one value is emitted per host on success. The catch below also emits
                // false, so the tallies still advance when parsing or exec throws.
                emitter.onNext(isSuccess)
            } finally {
                reader.close()
                process.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onNext(false)
        }
    }

    private fun parseResult(line: String): PingLineResult {
        // Each field is sliced between its key and the next key, then trimmed by the key length
        // plus 5 leading characters and 4 trailing ones. A missing key makes indexOf return -1,
        // substring throws, and runHttping reports false.
        var sub = line.substring(line.indexOf(httpCodeKey), line.indexOf(msgKey))
        sub = sub.substring(httpCodeKey.length + 5, sub.length - 4)
        val httpCode = sub

        sub = line.substring(line.indexOf(msgKey), line.indexOf("header_size"))
        sub = sub.substring(msgKey.length + 5, sub.length - 4)
        val msg = sub

        var totalMs: String? = null
        if (line.contains(totalMsKey)) {
            sub = line.substring(line.indexOf(totalMsKey), line.indexOf(httpCodeKey))
            sub = sub.substring(totalMsKey.length + 5, sub.length - 4)
            totalMs = sub
        }

        sub = line.substring(line.indexOf(hostKey), line.indexOf("ssl_fingerprint"))
        sub = sub.substring(hostKey.length + 5, sub.length - 4)
        val host = sub

        return PingLineResult(httpCode, msg, parseLatency(totalMs), host)
    }

    private fun parseLatency(value: String?): Double? {
        if (value == null) return null
        var latency = 0.0
        // Scientific notation is expanded by hand, e.g. "2.5e1" splits into 2.5 and 1, giving 2.5
        // × 10^1 = 25.0.
        if (value.contains("e")) {
            val item = value.split("e")
            latency = item[0].toDouble() * Math.pow(10.0, item[1].toDouble())
        }
        try {
            // Rounded half-up, so 25.456 becomes 25.46.
            latency = BigDecimal(latency).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        } catch (ignored: Exception) {
        }
        return latency
    }

    private fun summarize(host: String, resultList: ArrayList<PingLineResult>, timeoutS: Int): Boolean {
        var minTime: Double? = null
        var maxTime: Double? = null
        var validCount = 0
        var totalTime = 0.0
        var msg = ""
        for (result in resultList) {
            // An http code of "-1" marks a failed probe. It is left out of validCount and timing,
            // but its msg is still appended.
            if (result.httpCode != "-1") {
                validCount++
                if (result.totalMs != null) {
                    totalTime += result.totalMs!!
                    if (minTime == null || result.totalMs!! < minTime) {
                        minTime = result.totalMs
                    }
                    if (maxTime == null || result.totalMs!! > maxTime) {
                        maxTime = result.totalMs
                    }
                }
            }
            msg += "${result.msg};"
        }

        // The divisor is validCount, which includes valid entries without total_ms. For example,
        // 50.0 ms over 2 valid entries gives 25.0.
        val avgTime = if (totalTime == 0.0) 0.0 else {
            val avg = totalTime / validCount.toDouble()
            try {
                BigDecimal(avg).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            } catch (ignored: Exception) { avg }
        }

        // The success rate is the fraction of valid lines, e.g. 4 valid of 6 gives about 0.667.
        // The reported host is taken from the first parsed line.
        val result = PingResult(
            validCount / resultList.size.toDouble(),
            minTime,
            maxTime,
            avgTime,
            msg,
            resultList[0].host
        )

        // 上报分析数据
        val kernelParam = if (portalMode) "portal" else "cdn"
        val netModeParam = if (serverMode) "server" else "net"
        AnalyticsTracker.reportNetDetect(
            result.minTimeMs ?: 0.0,
            result.maxTimeMs ?: 0.0,
            result.avgTimeMs ?: 0.0,
            result.rateOfSuccess,
            kernelParam,
            netModeParam,
            eCode,
            mediaCode,
            title,
            result.pingHost,
            result.msg,
            host,
            businessType,
            cdnType,
            transId
        )

        // The pass threshold comes from timeoutS, not count. With the default 4 it is 2, so a host
        // with fewer than 2 valid probes fails even after being reported.
        val minSuccessCount = timeoutS / 2
        if (validCount < minSuccessCount) return false
        // Only successful hosts add to latencySum, matching the latencyCount divisor.
        synchronized(this) {
            // The average is truncated to an Int, so 25.46 adds 25.
            latencySum += avgTime.toInt()
            latencyCount++
        }
        return true
    }

    private fun parseHosts(input: String): ArrayList<String> {
        val hosts = ArrayList<String>()
        if (input.contains(pingKey)) {
            // This skips the key plus one separator character. For example, "ping=a.com,b.com"
            // yields ["a.com", "b.com"].
            val sub = input.substring(input.indexOf(pingKey) + 5)
            hosts.addAll(sub.split(","))
        }
        return hosts
    }

    // 表示ping完的回调方法
    fun setListener(listener: ProbeListener?) {
        this.listener = listener
    }

    fun cancel() {
        // Disposing stops further emissions, so no later listener callback occurs for this run.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription?.dispose()
        }
    }

    companion object {
        private val DEFAULT_HOSTS = arrayListOf("www.google.com", "www.baidu.com")

        /**
         * This returns the same mutable list that run falls back on, so any change to it also
         * changes the fallback hosts.
         */
        fun getDefaultHosts(): ArrayList<String> = DEFAULT_HOSTS
    }

}
