/*
 * Hooks the app's startup work into AppInitializer's lifecycle. setupAppContext prepares logging,
 * the shared context, xUtils, DNS, settings and the RxJava hooks. onPostInit starts Firebase and
 * ad tracking and registers for EventBus before the base post-init runs, and onTerminate reverses
 * that registration. The companion gives static access to the context and build info. Push
 * messages arrive through UmengMessageHandler, and LoginSuccessEvent tags analytics, crash reports
 * and push aliases with the user.
 */
package com.module.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.jalbevan.AdActionTracker
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DateUtils
import com.core.layout.GsonProvider
import com.core.layout.TaskRunner
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.module.AppLogger
import com.module.codeprop.SettingsStore
import com.module.db.UmengPush
import com.module.db.UmengPushDao
import com.module.event.LoginSuccessEvent
import com.module.event.MsgUnReadSizeUpdateEvent
import com.module.event.RemoteLoginEvent
import com.push.CryptoUtils
import com.push.PushManager
import com.rentarex.AppInitializer
import com.rentarex.network.DnsProvider
import com.therouter.TheRouter
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.norvalio.jni.SystemReporter
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.x

@SuppressLint("StaticFieldLeak")
class AppStartup(applicationContext: Context, val mApp: Application) : AppInitializer(applicationContext) {

    companion object {
        /**
         * Every accessor below reads this lateinit field, so calling one before setupAppContext
         * assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        // the application context under the names callers use
        val appContext: Context get() = context
        fun context(): Context = context
        @JvmName("appContextValue") fun getAppContext(): Context = context
        @JvmName("contextValue") fun getContext(): Context = context
        /**
         * The cast assumes the context's applicationContext is an Application; if it is not, this
         * throws ClassCastException.
         */
        fun getApplication(): Application = context.applicationContext as Application
        fun getApkName(): String = ProductRegistry.getApkName()

        /**
         * Both values stay empty strings until setBuildInfo is called.
         */
        var flavor = ""
            private set

        var patchVersion = ""
            private set
    }



    override fun start() {
        // Set before super.start() so the router's debug flag is already in place when the base
        // startup runs.
        TheRouter.isDebug = false
        super.start()
        AppLogger.logInfo("appLauncher")
    }

    override fun setupAppContext() {
        super.setupAppContext()
        initLogger()
        // Assigned after initLogger, so initLogger must not read AppStartup.context.
        AppStartup.context = AppInitializer.appContext
        initXUtils()
        initRequest()
        SettingsStore.init(AppInitializer.appContext)
        // The handler never calls the callable, so RxJava's default IO scheduler is never built
        // and createIoScheduler's pool is used instead.
        RxJavaPlugins.setInitIoSchedulerHandler { callable -> createIoScheduler(callable) }
        // Errors that reach RxJava's global handler are only logged, not left to RxJava's default
        // handling.
        RxJavaPlugins.setErrorHandler { t -> logFatalError(t) }
    }

    // Unbounded cached pool backing the RxJava IO scheduler
    private fun createIoScheduler(callable: Callable<Scheduler>): Scheduler {
        // The SynchronousQueue holds no tasks, so each task needs an idle thread or gets a new
        // one. For example, 20 concurrent tasks run on 20 threads, and after 60 idle seconds the
        // pool shrinks back to the 16 core threads.
        val executor = ThreadPoolExecutor(
            16,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue()
        )
        return Schedulers.from(executor)
    }

    private fun logFatalError(t: Throwable) {
        Log.e(tag, "FATAL EXCEPTION!!!", t)
    }

    override fun onPostInit() {
        FirebaseApp.initializeApp(mApp)
        AdActionTracker.instance.init(AppInitializer.appContext)

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onPostInit from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        super.onPostInit()
        SystemReporter.reportApp("start")
    }

    fun setBuildInfo(flavor: String, patchVersion: String) {
        Companion.flavor = flavor
        Companion.patchVersion = patchVersion
    }


    override fun getRegion(): String {
        return ProductRegistry.instance.productAdapter.getRegion()
    }

    // The Umeng app key: the application's manifest meta-data.
    override fun getAppKey(): String = mApp.packageManager
        .getApplicationInfo(mApp.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_APPKEY") ?: ""

    override fun onPushAgentReady(pushAgent: PushAgent) {
        // Push notifications are not shown while the app is in the foreground.
        pushAgent.setNotificationOnForeground(false)
        PushManager.setMessageHandler(UmengMessageHandler(this))
    }

    class UmengMessageHandler(private val owner: AppStartup) : CryptoUtils() {

        override fun onMessage(context: Context?, msg: UMessage?) {
            super.onMessage(context, msg)
            try {
                val gson = GsonProvider.getGson()
                // A null message or an unparsable custom payload throws here; the catch below
                // prints the stack trace, so that message is dropped.
                val push = gson.fromJson(msg!!.custom, UmengPush::class.java)
                push.msgId = msg.msg_id
                push.ticker = msg.ticker
                push.title = msg.title
                push.text = msg.text
                // The receipt time is stamped on the device at minute precision.
                push.messageTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm")
                push.status = "0"
                // Type "2" messages are only posted as a sticky event, so subscribers that
                // register later still receive them. They are neither stored nor counted as
                // unread.
                if ("2" == push.messageType) {
                    EventBus.getDefault().postSticky(RemoteLoginEvent(push))
                } else {
                    // The save is handed to TaskRunner under this label rather than run inline in
                    // onMessage.
                    TaskRunner.execute("add push msg", { saveMessage(push) }, false)
                    EventBus.getDefault().post(MsgUnReadSizeUpdateEvent())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun saveMessage(push: UmengPush) {
            val dao = UmengPushDao()
            dao.addMessage(push)
        }
    }

    private fun initLogger() {
        AppLogger.checkContext(AppInitializer.appContext)
    }

    /**
     * EventBus delivers this only while the instance is registered, which is between onPostInit
     * and onTerminate.
     */
    @Subscribe
    fun registPushTagAndAlias(loginSuccessEvent: LoginSuccessEvent) {
        MobclickAgent.onProfileSignIn(loginSuccessEvent.userId)
        FirebaseCrashlytics.getInstance().setUserId(loginSuccessEvent.userId)
        // The same device gets two aliases: the user ID under type "userId" and the serial under
        // "sn".
        PushAgent.getInstance(AppInitializer.appContext).setAlias(loginSuccessEvent.userId, "userId") { isSuccess, message ->
            onUserIdAliasSet(this, isSuccess, message)
        }
        PushAgent.getInstance(AppInitializer.appContext).setAlias(loginSuccessEvent.userSn, "sn") { isSuccess, message ->
            onUserSnAliasSet(this, isSuccess, message)
        }
    }

    private fun onUserSnAliasSet(appStartup: AppStartup, isSuccess: Boolean, message: String?) {
    }

    private fun onUserIdAliasSet(appStartup: AppStartup, isSuccess: Boolean, message: String?) {
    }

    private fun initXUtils() {
        // xUtils is initialised with the Application and its debug mode turned off.
        x.Ext.init(mApp)
        x.Ext.setDebug(false)
    }

    fun onTerminate() {
        // Unregistering here pairs with the guarded register in onPostInit.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        // Reports the stop only after the EventBus subscriber has been removed.
        SystemReporter.reportApp("stop")
    }

    private fun initRequest() {
        DnsProvider.instance.init(AppInitializer.appContext)
    }

    /**
     * Adds nothing; it only runs the base pre-init.
     */
    override fun onPreInit() {
        super.onPreInit()
    }
}
