/*
 * Builds a Glide transformation that draws the source into a pooled bitmap of the requested size,
 * then covers it with one color. The disk cache key, equals and hashCode all combine a fixed
 * string with that color, so instances with equal colors count as the same transformation.
 */
package com.prinolix.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.locks.ReentrantLock

class ObscurationTransform(private val color: Int) : BitmapTransformation() {
    private val lock = ReentrantLock()
    private val cacheKey = "com.prinolix.view.ObscurationTransform"
    private val keyBytes = cacheKey.toByteArray(Key.CHARSET)

    private val paintFlags = Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
    private val paint = Paint(paintFlags)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
        // Appends the color as 4 big-endian bytes so different colors yield different disk cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array())
    }

    override fun equals(other: Any?): Boolean {
        return other is ObscurationTransform && other.color == color
    }

    override fun hashCode(): Int {
        return 31 * cacheKey.hashCode() + color
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Reuses a pool bitmap with the source's config, falling back to ARGB_8888 when the source
        // reports none.
        val bitmap = pool[outWidth, outHeight, getSafeConfig(toTransform)]
        TransformationUtils.setAlpha(toTransform, bitmap)
        lock.lock()
        try {
            // Draws the source and then covers it with the obscuring color.
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(toTransform, 0f, 0f, paint)
            canvas.drawColor(color)
            // Detaches the pooled bitmap from the canvas before returning it.
            canvas.setBitmap(null)
        } finally {
            lock.unlock()
        }
        return bitmap
    }

    companion object {
        private fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
            return bitmap.config ?: Bitmap.Config.ARGB_8888
        }
    }
}
