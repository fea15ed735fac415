package com.module.app

import android.content.Context
import android.content.Intent
import android.os.Debug
import android.os.Process
import java.io.File

/**
 * Leaves the app: the device's home screen comes to the front and, unless told otherwise, the
 * process ends; launchApp starts the launch activity again in a fresh task. The two flags are the
 * tamper checks BaseMvpActivity polls.
 */
object AppRestarter {

    fun restart(ctx: Context?, pkg: String) = restartApp(ctx, pkg)

    /** force = false only brings the home screen to the front; the process lives on. */
    fun restartApp(ctx: Context?, pkg: String, force: Boolean = true) {
        ctx?.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        if (force) Process.killProcess(Process.myPid())
    }

    fun launchApp(ctx: Context?, pkg: String) {
        val context = ctx ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(pkg) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /** A hook framework (Xposed) is loaded into the process. */
    fun hasNineFlag(): Boolean = try {
        Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader())
        true
    } catch (e: Throwable) {
        Throwable().stackTrace.any { it.className.contains("xposed", true) }
    }

    /** A debugger or tracer is attached to the process. */
    fun hasEightFlag(): Boolean = Debug.isDebuggerConnected() || tracerPid() > 0

    private fun tracerPid(): Int = try {
        File("/proc/self/status").readLines().firstOrNull { it.startsWith("TracerPid:") }
            ?.substringAfter(':')?.trim()?.toInt() ?: 0
    } catch (e: Exception) {
        0
    }
}
