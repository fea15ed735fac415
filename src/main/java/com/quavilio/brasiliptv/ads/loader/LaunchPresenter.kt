/*
 * Drives an Android launch screen: it prepares process-wide state, picks a startup advert or a
 * welcome animation for the view, prefetches column data, and finally opens either the guide page
 * or Home. loadLaunchData runs the setup as one TaskRunner job and registers ActiveLoginListener
 * as its final step, so a successful portal login is what starts loadCacheColumns for page type
 * 10001 and loadAds. The 10001 result fans out into loads of 10002 and 10006 through
 * onColumnContentsResult, and those results are stored in RecommendCache and announced over
 * EventBus. A Handler bound to the constructing thread carries view callbacks and the delayed
 * enterHome task, which onStop3 cancels.
 */
package com.quavilio.brasiliptv.ads.loader

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.jalbevan.listener.AdvertLoader
import com.norvanex.task.TimeClock
import com.bt.classify.ExceptedUtil
import com.bt.classify.Loader
import com.bumptech.glide.Glide
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceInfo
import com.common.utils.device.DeviceSerial
import com.common.utils.log.LogUtil
import com.component.service.LiveServiceImplKey
import com.core.layout.DrawableUtils
import com.core.layout.GsonProvider
import com.core.layout.Logger
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.quavilio.brasiliptv.R
import com.quavilio.brasiliptv.contracts.AdContracts.AdListener
import com.quavilio.brasiliptv.contracts.AdContracts.HomeContract
import com.quavilio.brasiliptv.ui.activity.GuidePageActivity
import com.live.tvbus.TvbusManager
import com.module.AppLogger
import com.module.app.AppStartup
import com.module.codeprop.AppConfig
import com.module.event.AdLoadCompleteEvent
import com.module.event.FreeColumnGetDataEvent
import com.module.event.RequestLiveColumnSuccessEvent
import com.module.event.ShowErrorMsgEvent
import com.module.recommend.cache.RecommendCache
import com.module.ui.BaseActivity
import com.module.util.ActivityLauncher
import com.module.util.DialogHelper
import com.module.util.EncryptedFileStore
import com.module.util.PrefsManager
import com.module.util.TabIconCache
import com.module.util.VersionPrefs
import com.module.l.login.PortalManager
import com.rentarex.AppInitializer
import com.rentarex.callback.DataCallback
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.cdn.DeviceInfo2
import com.rentarex.cdn.ErrorCodeStore
import com.rentarex.cdn.UserSessionManager
import com.rentarex.dns.DnsProvider
import com.rentarex.presenter.GetColumnContentsPresenter
import com.rentarex.result.ActiveResult
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.result.LoginResult
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.therouter.TheRouter
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Field
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.internal.Util
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the launch screen: it is the HomeContract the view calls, and it passes itself as
 * the callback to every GetColumnContentsPresenter it creates.
 */
class LaunchPresenter(
    private val activity: BaseActivity,
    private val view: AdListener
) : HomeContract, DataCallback {

    private val logTag = javaClass.simpleName
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the presenter
     * must be created on a thread that has one. postAdToView, the cached-column path and
     * scheduleDelayed all post here, so that work runs on that thread.
     */
    private val handler = Handler()
    /**
     * Evaluated once on first use and then fixed for the presenter's life: "1" when the product
     * adapter enables dealer mode, else "0". It is passed to every column request.
     */
    private val dealerMode by lazy {
        if (ProductRegistry.getProductAdapter()
                .isDealerModeEnabled()
        ) "1" else "0"
    }
    /**
     * Holds the most recent column request; each new load overwrites it, so only the last one
     * stays referenced.
     */
    private var columnRequest: GetColumnContentsPresenter? = null
    /**
     * A single shared Runnable, so scheduleDelayed and onStop3 refer to the same instance;
     * removeCallbacks cancels only by identity.
     */
    private val enterHomeTask = Runnable { enterHome(false) }

    /**
     * No lifecycle binding is supplied to callers.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T>? {
        return null
    }

    override fun onStart() {

    }

    /**
     * Cancels every pending delayed enterHome, so the screen does not navigate or finish after it
     * has stopped.
     */
    override fun onStop3() {
        handler.removeCallbacks(enterHomeTask)
    }

    // ======== Load màn mở đầu ========
    fun loadLaunchData() {
        // The whole startup sequence runs as one TaskRunner job, in a fixed order. Caches are
        // cleared and the sync time is reset before PortalManager is initialized. The live service
        // is started before the startup ad is chosen. The login listener is added last. The
        // results of Schedulers.computation() and Flowable.bufferSize() are discarded.
        TaskRunner.run(
            "load launch data",
            {
                AppLogger.logInfo()
                Schedulers.computation()
                Flowable.bufferSize()
                patchHttpExecutor()
                loadHomeIfLoggedIn()
                DeviceInfo2.getCpuSerial()
                resetCommonState()
                clearCaches()
                createCacheDir()
                resetNetworkTimeout()
                PortalManager.initialize(activity)
                val findService: LiveServiceImplKey? =
                    TheRouter.get(LiveServiceImplKey::class.java)
                // TheRouter may return no implementation; the ?. call then skips starting the live
                // service without any error.
                findService?.startLiveService(activity)
                initExceptedUtil()
                showStartupAd()
                val findService2: LiveServiceImplKey? =
                    TheRouter.get(LiveServiceImplKey::class.java)
                findService2?.onStartupReady()
                AppLogger.logWarning()
                PortalManager.addListener(ActiveLoginListener(this))
            },
            false
        )
    }

    // Replaces the executor of OkHttp's connection pool on this device model
    private fun patchHttpExecutor() {
        // Only the single device model matched below is affected; on every other device nothing
        // happens. The static "executor" field is replaced through reflection with a pool that has
        // zero core threads, an unbounded maximum, a 60-second keep-alive and a SynchronousQueue,
        // so each task gets a thread at once. Its threads are daemon threads named "Http
        // ConnectionPool". Any reflection failure, such as the field being absent, is caught and
        // printed.
        try {
            if (TextUtils.equals(
                    Build.MODEL,
                    "HTV BOX HTV3"
                )
            ) {
                val poolField: Field =
                    ConnectionPool::class.java.getDeclaredField("executor")
                poolField.setAccessible(true)
                poolField.set(
                    null,
                    ThreadPoolExecutor(
                        0,
                        Int.MAX_VALUE,
                        60L,
                        TimeUnit.SECONDS,
                        SynchronousQueue(),
                        Util.threadFactory("Http ConnectionPool", true)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each step has its own catch, so a failure in the first does not stop ExceptedUtil.fed from
     * running. Both catch Throwable, so Errors are swallowed too.
     */
    private fun initExceptedUtil() {
        try {
            Loader.l = true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        try {
            ExceptedUtil.fed(activity)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Acts only when the product enables login: the current area flag from UserSessionManager goes
     * to view.onMessage. When called from loadLaunchData this runs on the TaskRunner thread, not
     * through the handler.
     */
    fun loadHomeIfLoggedIn() {
        if (ProductRegistry.getProductAdapter()
                .isLoginEnabled()
        ) {
            AppLogger.logInfo()
            view.onMessage(UserSessionManager.getCurrentAreaFlag())
            AppLogger.logWarning()
        }
    }

    /**
     * Registers every known portal and CDN host with DnsProvider. emitPortalUrls produces the
     * URLs, probeHost adds each one, and RxSchedulers.ioToMain moves the work off the caller.
     * Errors are only printed, and nothing is delivered to the view.
     */
    fun checkPortalHosts() {
        Observable.create<String>(
            { emitter ->
                emitPortalUrls(emitter)
            }).flatMap(
            { url ->
                probeHost(url)
            }).compose(
            RxSchedulers.ioToMain()
        ).subscribe(
            {
                // Nothing to do on next
            },
            { t ->
                t.printStackTrace()
            },
            {})
    }

    /**
     * Emits nothing when DnsProvider is disabled or when both sources are empty. Otherwise it
     * emits the CDN URLs first and then the cached portal URLs, in list order, and completes in
     * every case. Duplicates across the two sources are not removed.
     */
    private fun emitPortalUrls(emitter: ObservableEmitter<String>) {
        if (!DnsProvider.getInstance().isEnabled) {
            emitter.onComplete()
            return
        }
        val urls = ArrayList<String>()
        val allUrls = CdnAuthHelper.allUrls
        if (isListNotEmpty(allUrls)) {
            urls.addAll(allUrls)
        }
        val portalUrlList = portalUrlList
        if (isListNotEmpty(portalUrlList)) {
            urls.addAll(portalUrlList)
        }
        if (isListEmpty(urls)) {
            emitter.onComplete()
            return
        }
        val it = urls.iterator()
        while (it.hasNext()) {
            emitter.onNext(it.next())
        }
        emitter.onComplete()
    }

    /**
     * Reads the cached "key_portal_url" value, a "|"-separated string, and trims only its outer
     * whitespace. For example "a|b||" splits into "a", "b", "", "" and yields [a, b]; an empty
     * value yields an empty list.
     */
    private val portalUrlList: ArrayList<String>
        private get() {
            val urls = ArrayList<String>()
            val portalUrls: String = CacheUtils.getValue(
                AppInitializer.appContext,
                "key_portal_url",
                ""
            )
            if (isStringEmpty(portalUrls)) {
                return urls
            }
            val split: List<String> = portalUrls.trim().split("|")
            if (isListNotEmpty(split)) {
                val length = split.size
                for (i in 0 until length) {
                    if (isStringNotEmpty(split[i])) {
                        urls.add(split[i])
                    }
                }
            }
            return urls
        }

    /**
     * Wraps the DnsProvider.addHost side effect in an Observable so that flatMap can run it once
     * per URL. It echoes the host back and then completes.
     */
    private fun probeHost(host: String): Observable<String> {
        return Observable.create<String>(
            { emitter ->
                DnsProvider.getInstance().addHost(host)
                emitter.onNext(host)
                emitter.onComplete()
            })
    }

    private fun resetCommonState() {
        ProductRegistry.getProductAdapter()
            .reset()
    }

    /**
     * Resets the "isShowFreeOverDialog" preference to false, then tries to pick one advert of type
     * "picture". With no adverts, or none left after filtering, the welcome-animation route is
     * taken instead. The result of Glide.with(activity) is not used.
     */
    private fun showStartupAd() {
        PrefsManager.getPreferences().put("isShowFreeOverDialog", false)
        AppLogger.logInfo()
        val ads: List<AdInfo>? = AdManager.getAds(activity, "picture")
        Glide.with(activity)
        if (ads == null || ads.isEmpty()) {
            loadFallbackRoute()
        } else {
            val list = ArrayList<AdInfo>()
            val flag: String = CacheUtils.getValue(
                AppStartup.getAppContext(),
                DeviceInfo.renewFlagKeyName,
                ""
            )
            // Filtering follows the cached renew flag. "1" keeps adverts whose is_dealer is "no"
            // or "default", and "0" keeps "yes" or "default". Any other flag value, including a
            // missing one, keeps nothing and so leads to the fallback.
            if (flag == "1") {
                for (ad in ads) {
                    if ("no" == ad.is_dealer()
                        || "default" == ad.is_dealer()
                    ) {
                        list.add(ad)
                    }
                }
            } else if (flag == "0") {
                for (ad in ads) {
                    if ("yes" == ad.is_dealer()
                        || "default" == ad.is_dealer()
                    ) {
                        list.add(ad)
                    }
                }
            }
            if (list.isEmpty()) {
                loadFallbackRoute()
            } else {
                // One eligible advert is chosen uniformly at random; with three candidates, each
                // has a one-in-three chance. It is handed to the view through the handler and then
                // recorded as shown with AdManager.
                val randomAd: AdInfo = list.get(Random().nextInt(list.size))
                postAdToView(randomAd)
                AdManager.markShown(randomAd)
            }
        }
        AppLogger.logWarning()
    }

    /**
     * Posting moves the callback from the TaskRunner thread onto the handler's looper, where the
     * view can update its widgets.
     */
    private fun postAdToView(info: AdInfo) {
        handler.post { view.onAdReceived(info) }
    }

    /**
     * Builds an AnimationSpec on the computation scheduler and delivers it to view.onContentReady
     * on the main thread. When the welcome animation is enabled, the drawable must be an
     * AnimationDrawable and its duration is the sum of all frame durations: frames of 100, 100 and
     * 300 ms give 800 ms. Otherwise the spec carries false, no drawable and 0. Any exception is
     * only printed, and the view then gets no callback.
     */
    fun loadFallbackRoute() {
        Observable.fromCallable<AnimationSpec>(
            Callable<AnimationSpec> {
                if (ProductRegistry.getProductAdapter()
                        .isWelcomeAnimEnabled()
                ) {
                    val drawable: Drawable? =
                        activity.getResources()
                            .getDrawable(R.drawable.anim_welcome_loading)
                    val animDrawable: AnimationDrawable = drawable as AnimationDrawable
                    var totalDuration = 0L
                    val numFrames = animDrawable.numberOfFrames
                    for (i in 0 until numFrames) {
                        totalDuration += animDrawable.getDuration(i).toLong()
                    }
                    AnimationSpec(true, animDrawable, totalDuration)
                } else {
                    AnimationSpec(false, null, 0L)
                }
            })
            .compose(RxSchedulers.computeToMain())
            .subscribe({ spec ->
                view.onContentReady(spec)
            }, { t ->
                t.printStackTrace()
            })
    }

    /**
     * Blanks the recommend, search, topic, free-column and "Special_root" entries and removes
     * "home_hot_search", all in a single edit committed by apply().
     */
    private fun clearCaches() {
        CacheUtils.edit(activity)
            .put("cache_key_recommend", "")
            .put(AppConfig.recommendCode(), "")
            .put(AppConfig.searchCode(), "")
            .put(AppConfig.topicCode(), "")
            .put(AppConfig.freeColumnCode(), "")
            .put("Special_root", "")
            .remove("home_hot_search")
            .apply()
    }

    /**
     * Makes sure a "sub" directory exists under the app's external cache directory; exceptions are
     * printed and startup continues.
     */
    private fun createCacheDir() {
        try {
            val externalCacheDir = AppInitializer.appContext.externalCacheDir
            DeviceInfo.createDir(File(externalCacheDir?.absolutePath + "/sub"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While the portal is logged in and the reverse tip dialog is visible, the call is dropped,
     * not retried. Otherwise it resolves whether the guide counts as seen and prepares images on
     * the computation scheduler. Then, on the main thread, it starts the guide page or Home and
     * finishes this activity.
     */
    override fun enterHome(guideSeen: Boolean) {
        if (ProductRegistry.getProductAdapter()
                .isPortalLoggedIn() && DialogHelper.isReverseTipDialogVisible()
        ) {
            return
        }
        // The value is true when guideSeen is set or the saved guide_version equals "1.0.1". The
        // guide page opens only when it is false and the product requires a guide; otherwise Home
        // opens.
        Observable.just<String>("1.0.1")
            .map { guideVersion ->
                if (!guideSeen) {
                    val saved: String =
                        PrefsManager.getAppPreferences().get("guide_version", "")
                    return@map saved == guideVersion
                }
                true
            }
            .map { showGuide ->
                if (!showGuide && ProductRegistry.getProductAdapter()
                        .isGuideRequired()
                ) {
                    // The guide branch and the Home branch record versions differently and preload
                    // different images. The same condition is evaluated again in subscribe to
                    // choose which activity to start.
                    VersionPrefs.saveVersions(41004, 41004)
                    DrawableUtils.showImage(activity, R.mipmap.guide_page_01, 1, false)
                    DrawableUtils.showImage(activity, R.mipmap.guide_page_02, 1, false)
                } else {
                    VersionPrefs.updateVersion(41004)
                    DrawableUtils.showImage(activity, R.mipmap.bg_home, 2, false)
                }
                showGuide
            }
            .compose(RxSchedulers.computeToMain())
            .subscribe(
                { showGuide ->
                    Logger.log(if (showGuide) "c" else "d")
                    // Each of the two initializations is guarded separately, so a failure in
                    // either still lets navigation and finish() run.
                    try {
                        androidx.asynclayoutinflater.a.b().a(activity)
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                    try {
                        TvbusManager.init(activity.applicationContext)
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                    if (!showGuide && ProductRegistry.getProductAdapter()
                            .isGuideRequired()
                    ) {
                        ActivityLauncher.startActivityForTv(
                            activity,
                            GuidePageActivity::class.java
                        )
                    } else {
                        // Home is opened by route with formPageKey 1 and FLAG_ACTIVITY_CLEAR_TOP,
                        // so if a Home instance is already in the task, the activities above it
                        // are cleared.
                        TheRouter.build("http://module_main/HomeActivity")
                            .withInt("formPageKey", 1)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(activity, null)
                    }
                    // The launch activity is finished in both branches, so Back does not return to
                    // it.
                    activity.finish()
                },
                { t ->
                    t.printStackTrace()
                }
            )
    }

    // ======== Lấy cột (getColumnContents) ========
    fun loadCacheColumns(columnId: Int?, offset: String?, pageType: Int) {
        // Decides per page type whether cached column JSON can be used or a network request is
        // needed. All three request paths ask for page 1 with size 1000 and pass dealerMode. Runs
        // on a TaskRunner thread and reads the file named "column_data_" plus the page type.
        TaskRunner.submit("loadCacheColumnsInfo", {
            val cached: String? = EncryptedFileStore.read("column_data_$pageType")
            var result: GetColumnContentsResult? = null
            val pageSize = 1000
            // For page types 10001, 10002 and 10006, a cache that does not contain the stored
            // portal code is discarded in favour of a fresh request and is never parsed.
            if (pageType == 10001 || pageType == 10002 || pageType == 10006) {
                if (cached != null &&
                    !cached.contains(UserSessionManager.getStoredPortalCode(), false)
                ) {
                    val request = GetColumnContentsPresenter(this)
                    columnRequest = request
                    request.loadColumnContentsAsync(
                        columnId,
                        offset,
                        1,
                        pageSize,
                        null,
                        pageType,
                        dealerMode
                    )
                    return@submit
                }
            }
            // JSON that fails to parse is printed and then handled like a missing cache, with a
            // fresh request.
            if (cached != null) {
                result = try {
                    GsonProvider.getGson().fromJson<GetColumnContentsResult>(
                        cached,
                        GetColumnContentsResult::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (result != null) {
                // Despite its name, maxRetries holds the time stored under "service_time_column_"
                // for this page type and marks the start of the cache window.
                val maxRetries: Long =
                    CacheUtils.getValue(
                        AppInitializer.appContext,
                        "service_time_column_$pageType",
                        0L
                    )
                val cacheTime: Long =
                    CacheUtils.getValue(
                        AppInitializer.appContext,
                        "dcs_realtime",
                        0L
                    )
                val cacheMinutes: Int =
                    CacheUtils.getValue(
                        AppInitializer.appContext,
                        "column_cache_time",
                        0
                    )
                val nowTime: Long =
                    TimeClock.now() + SystemClock.elapsedRealtime() - cacheTime
                val logTag = this.logTag
                LogUtil.info(
                    logTag,
                    "getColumns: _$pageType, nowTime: " + nowTime +
                            ", dataCacheTime: " + maxRetries + ", cacheTime: " + cacheMinutes +
                            ", needRequest: " + (nowTime > (60000 * cacheMinutes) + maxRetries)
                )
                // A request is made when either stored value is 0 or the window has run out. With
                // column_cache_time 30 and a stored time of 1,000,000, the window ends at
                // 1,000,000 + 30 × 60,000 = 2,800,000. So a nowTime of 2,800,000 refetches, while
                // 2,799,999 uses the cache.
                if (maxRetries == 0L || cacheMinutes == 0 || nowTime >= cacheMinutes * 60 * 1000L + maxRetries) {
                    val request = GetColumnContentsPresenter(this)
                    columnRequest = request
                    request.loadColumnContentsAsync(
                        columnId,
                        offset,
                        1,
                        pageSize,
                        null,
                        pageType,
                        dealerMode
                    )
                    return@submit
                }
                val finalResult: GetColumnContentsResult = result
                // The cached result is posted through the handler, so onColumnContentsResult runs on the
                // looper the presenter was created on rather than on the TaskRunner thread.
                handler.post { onColumnContentsResult(finalResult, pageType) }
                return@submit
            }
            // Reached when no cache file exists or it could not be parsed.
            val request = GetColumnContentsPresenter(this)
            columnRequest = request
            request.loadColumnContentsAsync(
                columnId,
                offset,
                1,
                pageSize,
                null,
                pageType,
                dealerMode
            )
        }, false)
    }

    /**
     * Also called directly by loadCacheColumns with a cached result. For 10001, each child column
     * is routed by its code. The recommend code and the free-column code also start loads for
     * 10002 and 10006, so this method runs again for those types. Other page types only log.
     */
    override fun onColumnContentsResult(
        result: GetColumnContentsResult,
        pageType: Int
    ) {
        AppLogger.logInfo()
        if (pageType == 10001) {
            val list: List<ChildColumn>? = result.data?.childColumnList
            if (list != null) {
                for (column in list) {
                    val code = column.code
                    if (code == AppConfig.recommendCode()) {
                        loadCacheColumns(
                            column.id,
                            "0",
                            10002
                        )
                        TabIconCache.cachePosters(column)
                    } else if (code == AppConfig.iconCodeA() || code == AppConfig.iconCodeB() || code == AppConfig.iconCodeC()) {
                        TabIconCache.cachePosters(column)
                    } else if (code == AppConfig.tabCodeA() || code == AppConfig.tabCodeB() || code == AppConfig.tabCodeC() || code == AppConfig.tabCodeD()) {
                        RecommendCache.putColumnId(column.code, column.id)
                        TabIconCache.cachePosters(column)
                    } else if (code == AppConfig.searchCode()) {
                        RecommendCache.putColumn("Special_root", column)
                    } else if (code == AppConfig.topicCode()) {
                        RecommendCache.putColumn(
                            AppConfig.topicCode(),
                            column
                        )
                    } else if (code == AppConfig.freeColumnCode()) {
                        loadCacheColumns(
                            column.id,
                            "0",
                            10006
                        )
                        TabIconCache.cachePosters(column)
                    } else if (code == AppConfig.extraTabCode()) {
                        TabIconCache.cachePosters(column)
                    }
                }
            }
            // Runs after the loop even when the child list is null, so every 10001 result loads
            // tab icons and marks RecommendCache ready.
            TabIconCache.loadTabIcons()
            RecommendCache.markReady()
        } else if (pageType == 10002) {
            val list: List<ChildColumn>? = result.data?.childColumnList
            if (list != null) {
                // A child may match several flags; every flag equal to "1" triggers its own
                // live-service callback with the child's index in the list.
                for (position in 0 until list.size) {
                    if (list[position].free == "1") {
                        val liveService: LiveServiceImplKey? =
                            TheRouter.get(LiveServiceImplKey::class.java)
                        liveService?.onFreeColumn(
                            list[position],
                            position
                        )
                    }
                    if (list[position].restricted == "1") {
                        val restrictedService: LiveServiceImplKey? =
                            TheRouter.get(LiveServiceImplKey::class.java)
                        restrictedService?.onRestrictedColumn(
                            list[position],
                            position
                        )
                    }
                    if (list[position].isAv1 == "1") {
                        val av1Service: LiveServiceImplKey? =
                            TheRouter.get(LiveServiceImplKey::class.java)
                        av1Service?.onAv1Column(
                            list[position],
                            position
                        )
                    }
                }
            }
            Logger.log("e")
            RecommendCache.putColumnData(AppConfig.recommendCode(), result.data)
            // Posted sticky, so subscribers that register later still receive it; the free-column
            // event below is not sticky.
            EventBus.getDefault().postSticky(RequestLiveColumnSuccessEvent())
            val liveService: LiveServiceImplKey? =
                TheRouter.get(LiveServiceImplKey::class.java)
            liveService?.onAllColumnsLoaded()
        } else if (pageType == 10006) {
            RecommendCache.putColumnData(AppConfig.freeColumnCode(), result.data)
            EventBus.getDefault().post(FreeColumnGetDataEvent())
        }
        AppLogger.logWarning()
    }

    /**
     * type and flag are ignored; every error is reported against the getColumnContents endpoint.
     */
    override fun onColumnContentsError(errCode: String, type: Int, flag: Boolean) {
        postErrorMessage(
            errCode,
            "/api/portalCore/v3/getColumnContents"
        )
    }

    /**
     * Blank codes are dropped. The event is sticky, so a screen that subscribes later still sees
     * the error.
     */
    private fun postErrorMessage(code: String, endpoint: String) {
        if (isStringNotEmpty(code)) {
            ErrorCodeStore.markScreenError(code)
            EventBus.getDefault().postSticky(
                ShowErrorMsgEvent(
                    code,
                    endpoint
                )
            )
        }
    }

    // ======== Load quảng cáo ========
    private fun loadAds() {
        // Called from ActiveLoginListener after a successful login; AdLoadListener receives the
        // outcome.
        AdManager.loadAds(
            activity,
            DeviceSerial.getSerial(),
            UserSessionManager
                .getVerificationToken(),
            AdLoadListener()
        )
    }

    /**
     * Runs enterHome(false) on the handler's looper after delayMs unless onStop3 cancels it first.
     * Calling it twice queues two runs.
     */
    fun scheduleDelayed(delayMs: Long) {
        handler.postDelayed(enterHomeTask, delayMs)
    }

    private fun resetNetworkTimeout() {
        // Sets the last sync time to 0 before PortalManager is initialized.
        UserSessionManager.setLastSyncTime(0L)
    }

    /**
     * A nested class that holds the presenter explicitly. A failed login is ignored; a successful
     * one starts the 10001 column load and the advert load.
     */
    class ActiveLoginListener(private val presenter: LaunchPresenter) : PortalManager.LoginListener {
        override fun onLoginResult(
            success: Boolean, errorCode: String,
            activeResult: ActiveResult?, loginResult: LoginResult?, uri: String
        ) {
            if (success) {
                presenter.loadCacheColumns(null, null, 10001)
                presenter.loadAds()
            }
        }
    }

    /**
     * onAdLoaded posts AdLoadCompleteEvent whatever allOk is; per-type results are ignored.
     */
    class AdLoadListener : AdvertLoader {
        override fun onAdTypeLoaded(adType: String, isLoaded: Boolean) {
        }

        override fun onAdLoaded(allOk: Boolean) {
            EventBus.getDefault().post(AdLoadCompleteEvent())
        }
    }
}
