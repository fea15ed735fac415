package com.module.app

import android.content.Context
import android.content.Intent
import android.os.Debug
import android.os.Process
import java.io.File

/**
 * Restarts the app: the launch activity is started in a fresh task and, unless told otherwise,
 * the process ends. The two flags are the tamper checks BaseMvpActivity polls.
 */
object AppRestarter {

    fun restart(ctx: Context?, pkg: String) = restartApp(ctx, pkg)

    /** force = false only clears the task back to the launch activity; the process lives on. */
    fun restartApp(ctx: Context?, pkg: String, force: Boolean = true) {
        launchApp(ctx, pkg)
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
