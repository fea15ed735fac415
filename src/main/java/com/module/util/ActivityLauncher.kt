/*
 * Starts activities from explicit intents built for a target class, with every launch going
 * through launchIntent, which prints any exception from building or starting the intent instead of
 * passing it to the caller. The object-level methods forward to the Context extensions, so both
 * call styles share one path.
 */
package com.module.util

import android.content.Context
import android.content.Intent
import com.common.utils.config.ProductRegistry

object ActivityLauncher {

    /** The same two launches for callers that name the context as the first argument. */
    @JvmName("startWithExtras")
    fun startActivityWithExtras(context: Context, clazz: Class<*>, bool: Boolean? = true, addExtra: (Intent) -> Intent) =
        context.startActivityWithExtras(clazz, bool, addExtra)

    @JvmName("startForTv")
    fun startActivityForTv(context: Context, clazz: Class<*>) = context.startActivityForTv(clazz)

    // =========================================================
    // Activity / Context 相关扩展
    // =========================================================

    /**
     * 启动 Activity，并通过外部参数构建 Intent extras
     */
    fun Context.startActivityWithExtras(
        clazz: Class<*>,
        bool: Boolean? = true,
        addExtra: (Intent) -> Intent
    ) {
        val intent = Intent(this, clazz)
        // bool == true is false for both false and null, so passing null skips the flag just as
        // false does; all three conditions must hold for the flag to be set.
        if (packageManager.hasSystemFeature("amazon.hardware.fire_tv") && ProductRegistry.instance.getProductAdapter().isNoUserActionEnabled()  && bool==true){
            // setFlags replaces the whole flag set, so this intent carries only this one flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        }
        // Whatever intent addExtra returns is what gets started, so a caller that returns a new
        // Intent drops the class and flag set above.
        launchIntent {
            addExtra(intent)
        }
    }

    /**
     * Activity / Context 扩展函数
     */
    fun Context.startActivityForTv(
        clazz: Class<*>
    ) {
        val intent = Intent(this, clazz)
        // Assigning flags replaces any existing flags, and unlike startActivityWithExtras no
        // feature or adapter check is made here.
        intent.flags = Intent.FLAG_ACTIVITY_NO_USER_ACTION
        launchIntent {
            intent
        }
    }

    // =========================================================
    // 核心启动方法
    // 最底层统一封装
    // =========================================================

    /**
     * 核心 Intent 启动方法
     */
    fun Context.launchIntent(
        intentProvider: () -> Intent
    ) {
        // The provider runs inside the try, so an exception thrown while building the intent is
        // caught and printed the same way as one from startActivity.
        try {
            startActivity(intentProvider())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
