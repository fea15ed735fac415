package com.selrovex

import android.app.Activity
import android.content.Context

object AdUtils {
    /** True for an activity that is finishing or gone, whose views must not be loaded into. */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean =
        context == null || context is Activity && (context.isFinishing || context.isDestroyed)

    @JvmStatic fun isAdDisabled(context: Context?) = isDestroyed(context)
    @JvmStatic fun isAdFree(context: Context?) = isDestroyed(context)
    @JvmStatic fun isAdHidden(context: Context?) = isDestroyed(context)
    @JvmStatic fun isContextDestroyed(context: Context?) = isDestroyed(context)
    @JvmStatic fun isContextInvalid(context: Context?) = isDestroyed(context)
    @JvmStatic fun isContextUnavailable(context: Context?) = isDestroyed(context)
}
