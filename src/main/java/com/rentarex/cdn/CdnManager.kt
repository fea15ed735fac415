/*
 * Keeps CDN routes per play type from an SLB config result and answers route, mark and
 * switch-count queries from them. updateSlbInfo is the entry point: it disposes any pending load,
 * replaces slbInfo, clears the per-tag cache and resets per-type play state. When cdn_list is
 * non-empty, it then runs an Rx chain that filters routes by tag, sorts them by serial number and
 * stores each list through cacheCdnLists. When that chain completes or fails, the fallback flag is
 * set; reset clears everything through updateSlbInfo(null). Lists appear only once the chain
 * emits, so reads right after updateSlbInfo may see empty lists.
 */
package com.rentarex.cdn

import com.common.utils.FileUtils
import com.core.layout.RxSchedulers
import com.rentarex.result.CdnListBeanResult
import com.rentarex.result.GetSlbInfoBeanResultData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable

object CdnManager {

    private val TAG = CdnManager::class.java.simpleName
    @JvmField val instance: CdnManager = this
    private val lock = Any()

    /**
     * The current URL and key per play type, cleared by resetPlayType.
     */
    private val playUrlMap = mutableMapOf<PlayType, String>()
    private val playKeyMap = mutableMapOf<PlayType, String>()

    // 线路地址 -> 线路标记
    val mainAddrMarks = HashMap<String, String>()

    // Slb info update
    var slbInfo: GetSlbInfoBeanResultData? = null
        private set
    private var playParams: String = ""
    /**
     * Disposed at the start of every update, so an older load cannot write into the cache of a
     * newer config.
     */
    private var loadDisposable: Disposable? = null

    // Default hosts
    private var defaultHostOne = "198.168.1.1:8080"
    private var defaultHostTwo = "198.168.1.1:8080"
    private var defaultHostThree = "198.168.1.1:8080"
    private var defaultHostFour = "198.168.1.1:8080"

    // CDN lists filtered + sorted by tag
    private val cdnListsByTag = HashMap<String, List<CdnListBeanResult>>()

    /**
     * 直播切换次数，由配置 "第一参数,第二参数" 解析；配置无效时为 (12, 12)
     */
    val liveSwitchTimes: Pair<Int, Int>
        get() {
            // 默认 8 次
            var one = 8
            // Parsed from switchLiveSourceTimeV2. "5,9" gives (5,9) and "x,9" gives (8,9). "5,"
            // gives (5,12), because the empty second part falls back to 12. A value without a
            // comma gives (12,12), and parts after the second are ignored.
            var two = 12
            val src = slbInfo?.switchLiveSourceTimeV2
            if (src.isStringNotEmpty() && src!!.contains(",")) {
                val numbers = src.split(",")
                one = if (numbers.isEmpty()) {
                    8
                } else if (numbers[0].isNotEmpty() && android.text.TextUtils.isDigitsOnly(numbers[0])) {
                    Integer.parseInt(numbers[0])
                } else {
                    8
                }
                if (numbers.size >= 2) {
                    two = if (numbers[1].isNotEmpty() && android.text.TextUtils.isDigitsOnly(numbers[1])) {
                        Integer.parseInt(numbers[1])
                    } else {
                        12
                    }
                }
                return Pair(one, two)
            }
            return Pair(12, 12)
        }

    /**
     * 点播切换次数，由配置 "第一参数,第二参数" 解析；配置无效时为 (15, 15)
     */
    fun getVodSwitchTimes(): Pair<Int, Int> {
        // Same parsing for switchVodSourceTimeV2, except that every invalid part falls back to 12
        // and a value without a comma gives (15,15); e.g. "x,9" gives (12,9).
        var one = 12
        var two = 12
        val src = slbInfo?.switchVodSourceTimeV2
        if (src.isStringNotEmpty() && src!!.contains(",")) {
            val numbers = src.split(",")
            one = if (numbers.isEmpty()) {
                12
            } else if (numbers[0].isNotEmpty() && android.text.TextUtils.isDigitsOnly(numbers[0])) {
                Integer.parseInt(numbers[0])
            } else {
                12
            }
            if (numbers.size >= 2) {
                two = if (numbers[1].isNotEmpty() && android.text.TextUtils.isDigitsOnly(numbers[1])) {
                    Integer.parseInt(numbers[1])
                } else {
                    12
                }
            }
        } else {
            one = 15
            two = 15
        }
        return Pair(one, two)
    }

    /**
     * 更新线路信息 开始执行
     */
    fun updateSlbInfo(getSlbInfoBeanResult: GetSlbInfoBeanResultData?, useDefault: Boolean = false) {
            // Runs before anything else, so a still-running load for the previous config is
            // dropped.
            loadDisposable?.dispose()
            loadDisposable = null
            slbInfo = getSlbInfoBeanResult
            cdnListsByTag.clear()

            // play params
            playParams = slbInfo?.play_params ?: ""

            // Initialize playing info
            resetPlayType(PlayType.LIVE)
            resetPlayType(PlayType.VOD)
            resetPlayType(PlayType.RECORD)

            // Without routes the method returns here: the cache stays empty and the fallback flag
            // keeps its value.
            if (isListEmpty(slbInfo?.cdn_list)) {
                return
            }

            // Initialize cdn list for each type and sort by serial
            loadDisposable = Observable.just(PlayType.LIVE, PlayType.VOD, PlayType.RECORD)
                .flatMap { type -> loadCdnListsFor(type) }
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    { cacheCdnLists(it) },
                    {
                        onLoadError(it)
                    },
                    {
                        // Completion also sets the fallback flag, so after any finished load
                        // isUseFallback is true.
                        markFallback()
                    }
                )
        }

    /**
     * 根据类型，筛选并排序线路信息
     */
    private fun loadCdnListsFor(type: PlayType): ObservableSource<List<CdnListBeanResult>> {
        // This may be null if a later update cleared the info while this load was pending.
        val slb = slbInfo ?: return Observable.empty()
        // blockingGet collects the filtered routes synchronously inside flatMap. The list is then
        // sorted in place and emitted as a single item, empty or not.
        val cdnList = Observable.fromIterable(slb.cdn_list)
            .filter { item -> matchesPlayType(type, item) }
            .toList()
            .blockingGet()

        // sort by serial_number
        cdnList.sortWith(Comparator { o1, o2 -> compareBySerial(o1, o2) })
        return Observable.fromArray(cdnList)
    }

    private fun matchesPlayType(type: PlayType, item: CdnListBeanResult): Boolean {
        // An exact, case-sensitive match of the route tag against the type label.
        return item.tag == type.label
    }

    private fun compareBySerial(o1: CdnListBeanResult, o2: CdnListBeanResult): Int =
        compareValues(o1.serial_number, o2.serial_number)

    private fun cacheCdnLists(list: List<CdnListBeanResult>) {
        if (list.size < 1) {
            return
        }
        // Every item shares the first item's tag because of the filter in loadCdnListsFor, so that
        // tag serves as the cache key.
        val type = list[0].tag!!
        cdnListsByTag[type] = list

        for (item in list) {
            // Main and spare addresses both map to their marks; a later route with the same
            // address overwrites the earlier mark.
            if (!android.text.TextUtils.isEmpty(item.main_addr)) {
                mainAddrMarks[item.main_addr!!] = item.main_addr_mark ?: ""
            }
            if (!android.text.TextUtils.isEmpty(item.spared_addr)) {
                mainAddrMarks[item.spared_addr!!] = item.spared_addr_mark ?: ""
            }
        }
    }

    // Called when load error
    private fun onLoadError(t: Throwable) {
        // A failed load switches to fallback, just as a completed one does.
        isUseFallback = true
    }

    /**
     * The backing storage for isUseFallback; its setter is renamed on the JVM so it does not
     * collide with the other fallback accessors.
     */
    var useFallback = false
        @JvmName("storeUseFallback") set
    var isUseFallback: Boolean
        get() = useFallback
        set(value) {
            useFallback = value
        }

    private fun markFallback() {
        isUseFallback = true
    }

    // Getter for playParams
    fun getPlayParamsValue(): String = playParams

    // The forms other parts call: accessors as methods, functions read as properties.
    fun getPlayParams(): String = playParams
    @JvmName("useFallbackValue") fun isUseFallback(): Boolean = isUseFallback
    @JvmName("putUseFallback") fun setUseFallback(value: Boolean) { isUseFallback = value }
    @JvmName("liveSwitchTimesValue") fun getLiveSwitchTimes(): Pair<Int, Int> = liveSwitchTimes
    val vodSwitchTimes: Pair<Int, Int> @JvmName("vodSwitchTimesValue") get() = getVodSwitchTimes()

    fun getAddrMark(defaultFullUrl: String): String {
        // Returns "" when the address has no mark or an empty one.
        return if (!android.text.TextUtils.isEmpty(mainAddrMarks[defaultFullUrl])) mainAddrMarks[defaultFullUrl].toString() else ""
    }

    /**
     * Sets the serial index to 0 and the URL and key to empty for the given type.
     */
    fun resetPlayType(playType: PlayType) {
        playSerialMap[playType] = 0
        playUrlMap[playType] = ""
        playKeyMap[playType] = ""
    }

    fun getCdnListFor(type: PlayType): List<CdnListBeanResult> {
        val list = cdnListsByTag[type.label]
        return list ?: ArrayList<CdnListBeanResult>()
    }

    /**
     * True only when the type has two or more cached routes.
     */
    fun hasMultipleCdn(playType: PlayType): Boolean {
        if (!isListEmpty(cdnListsByTag[playType.label])) {// 集合不为空
            val list = cdnListsByTag[playType.label]
            return (list?.size ?: 0) > 1
        }
        return false
    }

    fun hasCdnFor(playType: PlayType): Boolean {
        return !isListEmpty(cdnListsByTag[playType.label])
    }

    enum class PlayType(val label: String) {
        LIVE("live"),
        VOD("vod"),
        RECORD("record")
    }

    /**
     * Codes not listed, including "4" and "", return "aws".
     */
    fun cdnTypeName(cdn_type: String): String {
        when (cdn_type) {
            "1" -> {
                return "icdn"
            }

            "2" -> {
                return "wangsu"
            }

            "3" -> {
                return "qiniu"
            }

            "5" -> {
                return "pcdn"
            }

            "6" -> {
                return "peerstar"
            }

            else -> {
                return "aws"
            }
        }
    }

    fun normalizeAddress(address: String): String{
        return if (!(address.startsWith("http://") || address.startsWith("https://"))) {
            if (FileUtils.AddressUtils.isIpAddress(address)) {
                "http://$address"
            } else {
                "https://$address"
            }
        } else {
            // 有协议头时，去掉主机后面的路径
            if (address.contains("//")) {
                // 找到 "//" 之后第一个 '/' 的位置
                val secondSlashIndex = address.indexOf('/', address.indexOf("//") + 2)
                if (secondSlashIndex > 0) {
                    address.substring(0, secondSlashIndex)
                } else {
                    address
                }
            } else {
                address
            }
        }
    }

    /**
     * The serial index per play type, set to 0 by resetPlayType.
     */
    private val playSerialMap = mutableMapOf<PlayType, Int>()

    /**
     * With a null config, updateSlbInfo returns before loading, so the fallback flag cleared here
     * stays false until a later update loads.
     */
    fun reset(){
        updateSlbInfo(null)
        isUseFallback = false
    }
}
