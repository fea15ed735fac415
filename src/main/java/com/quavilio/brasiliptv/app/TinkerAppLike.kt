package com.quavilio.brasiliptv.app

import a.RouterMap__TheRouter__1763314606
import a.RouterMap__TheRouter__1997191618
import a.RouterMap__TheRouter__Modules
import a.ServiceProvider__TheRouter__1243524888
import a.ServiceProvider__TheRouter__1333643505
import a.ServiceProvider__TheRouter__1675963727
import a.ServiceProvider__TheRouter__482275893
import a.ServiceProvider__TheRouter__875943473
import android.app.Application
import android.content.Context
import android.content.Intent
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.component.service.LiveServiceKey
import com.component.service.MineServiceKeyE
import com.component.service.VodServiceKeyI
import com.core.sysopt.SysOptimizer
import com.lzy.okgo.OkGo
import com.module.app.AppStartup
import com.quavilio.brasiliptv.BrasilComponentFactory
import com.quavilio.brasiliptv.ModuleBridge
import com.quavilio.eventbus.SessionEventIndex
import com.quavilio.eventbus.WelcomeEventIndex
import com.rentarex.cdn.UserSessionManager
import com.tencent.tinker.entry.DefaultApplicationLike
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.therouter.TheRouter
import com.therouter.setContext
import org.greenrobot.eventbus.EventBus

/**
 * TinkerApp's delegate: sets up, in order, what the rest of the app reads from the start — the
 * product registry and module bridge, the context holders, TheRouter's routes and services, the
 * EventBus indexes, then AppStartup's hooks.
 */
class TinkerAppLike(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DefaultApplicationLike(
    application, tinkerFlags, tinkerLoadVerifyFlag,
    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent
) {

    private lateinit var startup: AppStartup

    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
        TinkerInstaller.install(this)
        startup = AppStartup(base, application)
        startup.getRetryCount()
    }

    override fun onCreate() {
        super.onCreate()
        val app = application
        SysOptimizer.init(app)
        SysOptimizer.initAutoSize(app)
        SysOptimizer.installCrashCallback(CrashCallbackLambda.INSTANCE)

        ProductRegistry.register(BrasilComponentFactory())
        ProductRegistry.moduleBridging = ModuleBridge(app)
        setContext(app)
        OkGo.getInstance().init(app)
        TheRouter.init(app)

        RouterMap__TheRouter__1763314606.addRoute()
        RouterMap__TheRouter__1997191618.addRoute()
        RouterMap__TheRouter__Modules.addRoute()
        val inject = TheRouter.routerInject
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1243524888())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1333643505())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1675963727())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__482275893())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__875943473())

        val bus = EventBus.builder().addIndex(SessionEventIndex()).addIndex(WelcomeEventIndex())
        TheRouter.get(LiveServiceKey::class.java)?.let { bus.addIndex(it.createIndex()) }
        TheRouter.get(VodServiceKeyI::class.java)?.let { bus.addIndex(it.getSubscriberInfoIndex()) }
        TheRouter.get(MineServiceKeyE::class.java)?.let { bus.addIndex(it.getSubscriberIndex()) }
        bus.installDefaultEventBus()

        startup.setBuildInfo(FLAVOR, "")
        startup.getProgramType()
        startup.isLoggedIn()
        startup.onPostInit()
    }

    override fun onTerminate() {
        super.onTerminate()
        startup.getLastSyncTime()
    }

    companion object {
        private const val FLAVOR = "brasiliptv"

        /** The user line UMCrash attaches to crash reports. */
        @JvmStatic
        fun lambdaOnCallback(): String =
            "sn:" + DeviceSerial.getSerial() + " user:" + UserSessionManager.getStoredUserName()
    }
}
