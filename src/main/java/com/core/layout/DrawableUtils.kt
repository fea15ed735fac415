package com.core.layout

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Large background pictures decoded once and shared: each caller gets its own Drawable made from
 * the cached one. A sample size above 1 decodes the picture smaller; noCache decodes afresh and
 * keeps nothing.
 */
object DrawableUtils {
    private val cache = HashMap<Int, Drawable.ConstantState>()

    @JvmStatic
    @JvmOverloads
    fun getDrawable(context: Context?, resId: Int, sampleSize: Int = 1, noCache: Boolean = false): Drawable {
        val res = requireNotNull(context).resources
        if (!noCache) synchronized(cache) { cache[resId] }?.let { return it.newDrawable(res) }
        val bitmap = BitmapFactory.decodeResource(res, resId, BitmapFactory.Options().apply {
            inSampleSize = sampleSize.coerceAtLeast(1)
        })
        val drawable = if (bitmap != null) BitmapDrawable(res, bitmap) else ContextCompat.getDrawable(context, resId)!!
        if (!noCache) drawable.constantState?.let { synchronized(cache) { cache[resId] = it } }
        return drawable
    }

    /** Decodes the picture into the cache ahead of the screen that shows it. */
    @JvmStatic
    fun showImage(activity: Activity, resId: Int, sampleSize: Int, noCache: Boolean) {
        getDrawable(activity, resId, sampleSize, noCache)
    }

    @JvmStatic fun loadDrawable(context: Context?, resId: Int) = getDrawable(context, resId)
    @JvmStatic fun acquire(context: Context?, resId: Int) = getDrawable(context, resId)
    @JvmStatic fun lookupDrawable(context: Context?, resId: Int) = getDrawable(context, resId)
    @JvmStatic fun getDefaultDrawable(context: Context?, resId: Int) = getDrawable(context, resId)
}
