package com.rentarex

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.norvanex.config.ServerConfig
import com.norvanex.report.AnalyticsTracker
import com.common.utils.config.CommonUtils
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceInfo
import com.common.utils.device.DeviceSerial
import com.common.utils.device.DeviceUtils
import com.core.layout.TaskRunner
import com.push.PushConfig
import com.push.PushConstants
import com.push.PushManager
import com.rentarex.cdn.DeviceIdManager
import com.rentarex.cdn.UserSessionManager
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.umeng.umcrash.UMCrash

/**
 * 应用初始化器
 *
 * @param context 应用上下文
 *
 * 初始化流程由 start() 执行：
 *  - configureUmCrash() — 配置友盟崩溃统计并初始化推送
 *  - 子应用进程：在后台任务中执行 registerPush() 后返回
 *  - 主进程：按产品类型初始化设备信息，执行 initAnalytics()，
 *    再在后台任务中执行 initAppAnalytics()
 *
 * 子类必须实现 getAppKey()。
 */
abstract class AppInitializer(val context: Context) : PushManager.PushCallback {

    companion object {
        lateinit var appContext: Context

        // The forms callers use to reach the application context.
        val AppContext = com.rentarex.AppContext
        val context: Context get() = appContext
        @JvmStatic fun context(): Context = appContext
        @JvmStatic fun appContext(): Context = appContext
        @JvmStatic fun get(): Context = appContext
        @JvmStatic fun getApplicationContext(): Context = appContext
        @JvmStatic @JvmName("appContextValue") fun getAppContext(): Context = appContext
        @JvmStatic @JvmName("contextValue") fun getContext(): Context = appContext
    }

    protected val tag = javaClass.simpleName

    /**
     * （必须覆写）推送注册使用的应用密钥
     *
     * 在 registerPush() 中调用。
     *
     * @return App Key 字符串
     */
    abstract fun getAppKey(): String

    /**
     * （可覆写）推送别名
     *
     * @return 推送别名，默认 null
     */
    open fun getPushAlias(): String? = null

    // The application's life steps as the app shell drives them (TinkerAppLike): attach,
    // create (sets the context), the business start, terminate.
    open fun getRetryCount() {}
    open fun getProgramType() { setupAppContext() }
    open fun isLoggedIn() { start() }
    open fun getLastSyncTime() {}
    open fun getServerUrl() {}
    open fun getRegion(): String = ""

    /**
     * （可覆写）初始化前的钩子，默认空实现
     */
    open fun onPreInit() {}

    /**
     * （可覆写）初始化后的钩子，默认空实现
     */
    open fun onPostInit() {}

    /**
     * 开始初始化流程
     *
     * 执行顺序：
     *  1. configureUmCrash() — 配置崩溃统计
     *  2. 判断是否子应用进程：
     *     - 子应用：在后台任务中执行 registerPush()，然后返回
     *     - 主进程：继续执行 3-5
     *  3. 产品类型 != 1 时初始化 DeviceInfo
     *  4. initAnalytics() — 分析初始化
     *  5. 在后台任务中执行 initAppAnalytics()
     */
    open fun start() {
        // Runs in every process before the process check, so the crash settings and
        // PushManager.initPush also apply to sub-app processes.
        configureUmCrash()
        // A process that is not the current app process gets only push registration; device info
        // and both analytics steps are skipped.
        if (!AppUtils.isCurrentProcess(context)) {
            // 子应用只执行Umeng相关的初始化
            TaskRunner.execute("Sub App Init Um", { registerPush() }, false)
            return
        }

        // 初始化设备信息
        if (CommonUtils.ProductRegistry.instance.type != 1) {
            // Skipped when the product type is 1; every other type initialises DeviceInfo in the
            // main process.
            DeviceInfo.instance.init()
        }

        // This synchronous init runs before the background task, which later calls reset() and
        // init() again with the full device parameters.
        initAnalytics()

        TaskRunner.execute("App Init", { initAppAnalytics() }, false)
    }

    /**
     * 设置 appContext 静态引用
     *
     * 将初始化器持有的 Context 赋值给全局静态引用 appContext。
     */
    open fun setupAppContext() {
        // start() never calls this; appContext is lateinit, so reading it before this runs throws
        // UninitializedPropertyAccessException.
        appContext = context
    }

    /**
     * 配置崩溃统计
     *
     * 配置友盟 SDK 的 UMCrash 崩溃统计框架：
     *  - 上传java日志开关 — 开启
     *  - 上传native日志开关 — 开启
     *  - 上传anr日志开关 — 开启
     *  - Pa日志开关 — Android 4.4 关闭，其他版本开启
     *  - 上传启动日志开关 — 关闭
     *  - 上传内存日志开关 — 关闭
     *  - 上传网络日志开关 — 关闭
     *
     * 之后调用 PushManager.initPush() 初始化 Umeng 推送框架。
     */
    private fun configureUmCrash() {
        val bundle = Bundle()
        // 上传java日志开关  开启
        bundle.putBoolean("enableJavaLog", true)
        // 上传native日志开关  开启
        bundle.putBoolean("enableNativeLog", true)
        // 上传anr日志开关  开启
        bundle.putBoolean("enableANRLog", true)
        // Pa日志开关  Android 4.4（API 19）关闭，其他版本开启
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            bundle.putBoolean("enablePaLog", false)
        } else {
            bundle.putBoolean("enablePaLog", true)
        }
        // 上传启动日志开关  关闭
        bundle.putBoolean("enableLaunchLog", false)
        // 上传内存日志开关  关闭
        bundle.putBoolean("enableMemLog", false)
        // 上传网络日志开关  关闭
        bundle.putBoolean("enableNetLog", false)
        UMCrash.initConfig(bundle)

        PushManager.initPush(
            context,
            CommonUtils.ProductRegistry.instance.channek,
            "Umeng"
        )
    }

    /**
     * 初始化分析统计
     *
     * 在主进程中同步执行，初始化 [AnalyticsTracker] 单例。
     * 子项目可覆写以自定义 AnalyticsTracker 的 init 参数。
     *
     * 默认行为：调用 AnalyticsTracker.instance.init(context, true)
     */
    protected open fun initAnalytics() {
        AnalyticsTracker.instance.init(context, true)
    }

    /**
     * 初始化应用级统计（后台任务）
     *
     * 初始化设备 ID、注册推送，然后通过 [AnalyticsTracker.init] 提交应用基础信息：
     *  - 包名、版本号、系统版本号、MAC地址、reserve1、序列号、用户名
     *  - 主域名和备用域名（未配置时使用默认服务器地址）
     */
    protected open fun initAppAnalytics() {
        // 初始化设备 ID
        DeviceIdManager.initDeviceId()

        // 注册推送
        registerPush()

        // Both defaults are the same ServerConfig.serverAddress, so when no domains are
        // configured, main and secondary point at one address.
        val mainDomain = ServerConfig.serverAddress
        val secondDomain = ServerConfig.serverAddress

        val pDoamins = PushConfig.getDomains()
        // Each domain falls back on its own: a null pair, or a null element within it, takes the
        // default.
        val bbmainDomain = pDoamins?.first?.toString() ?: mainDomain
        val bbSecondDomain = pDoamins?.second?.toString() ?: secondDomain

        // Runs on the background task after initAnalytics(); reset() always precedes this second
        // init() call.
        AnalyticsTracker.instance.reset()
        AnalyticsTracker.instance.init(
            false,
            bbmainDomain,
            bbSecondDomain,
            AppUtils.getPackageName(context),
            AppUtils.getVersionCode(context),
            AppUtils.getSystemVersion(),
            DeviceUtils.getMacAddr(context),
            DeviceUtils.getReserve1(),
            DeviceSerial.instance.serial,
            "",
            UserSessionManager.getStoredUserName()
        )
    }

    /**
     * （可覆写）注册推送
     *
     * 调用 [PushManager.register] 完成推送渠道和参数注册，
     * 应用密钥来自 [getAppKey]，别名来自 [getPushAlias]。
     * 随后调用 PushManager.setPushEnabled(false)，并将页面采集设为手动模式。
     */
    protected open fun registerPush() {
        // From start(), this runs only inside a TaskRunner task in either process branch, so
        // getAppKey() and getPushAlias() are read there.
        PushManager.register(
            CommonUtils.ProductRegistry.instance.channek,
            "Umeng",
            PushConstants.DEVICE_TYPE_BOX,
            getAppKey(),
            this,
            getPushAlias()
        )

        // Push is left disabled after every registration, whichever process ran it.
        PushManager.setPushEnabled(false)

        // 设置页面采集为手动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
    }

    // -------------------- PushCallback 回调实现 --------------------

    /**
     * PushAgent 实例回调，当前为空实现
     *
     * @param pushAgent PushAgent 实例
     */
    override fun onPushAgentReady(pushAgent: PushAgent) {
    }

    /**
     * PushToken 回调，当前为空实现
     *
     * @param pushAgent PushAgent 实例
     * @param token 推送 Token
     */
    override fun onTokenReady(pushAgent: PushAgent, token: String) {
    }

    /**
     * 推送参数回调，当前为空实现
     *
     * @param pushAgent PushAgent 实例
     * @param id1 推送参数1
     * @param id2 推送参数2
     */
    override fun onPushParamsReady(pushAgent: PushAgent, id1: String, id2: String) {
    }

}
