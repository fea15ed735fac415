/*
 * Configures Glide: only errors are logged, and the disk cache is 100 MiB with external storage
 * preferred. On devices with under 1 GiB of total RAM, decoding and the memory caches are made
 * smaller. Manifest parsing is disabled, so Glide modules declared in the manifest are not loaded.
 */
package com.common.utils.glide

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 配置类
 * 包含：磁盘缓存优先使用外部存储，低内存设备缩减内存缓存和Bitmap池大小
 */

class GlideMModule : AppGlideModule() {
    companion object {
        /**
         * Set only by applyOptions when Glide initializes, so it reads false until then.
         */
        @JvmStatic
        var isLowMemory = false
            private set
        // 外部存储缓存大小 100M
        private val diskCacheSize = 100 * 1024 * 1024L
        // 低内存设备上界
        private val lowMemoryThreshold = 1024 * 1024 * 1024L
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Log.VERBOSE = 2
        // Log.DEBUG = 3
        // Log.INFO = 4
        // Log.WARN = 5
        // Log.ERROR = 6
        builder.setLogLevel(Log.ERROR)

        // 检测设备总内存
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Example: a device reporting 768 MiB of totalMem is below the 1024 MiB threshold and
        // takes the low-memory branch.
        isLowMemory = memoryInfo.totalMem < lowMemoryThreshold
        if (isLowMemory) {
            //计算自动内存缓存和Bitmap池大小
            val mSizeCalculator: MemorySizeCalculator =
                MemorySizeCalculator.Builder(context).build()

            // RGB_565 uses 2 bytes per pixel instead of 4, and hardware bitmaps are disabled for
            // every request.
            val defaultRequestOptions = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig()
            builder.setDefaultRequestOptions(defaultRequestOptions)

            //设置内存缓存大小
            val memoryCacheSize = (mSizeCalculator.getMemoryCacheSize() / 2).toLong()
            builder.setMemoryCache(LruResourceCache(memoryCacheSize))

            //设置Bitmap池大小
            val bitmapPoolSize = (mSizeCalculator.getBitmapPoolSize() / 2).toLong()
            // If the calculator gives a 3 MiB pool, half is 1.5 MiB, which is not above 2 MiB, so
            // Glide's default pool is kept.
            if (bitmapPoolSize > 2 * 1024 * 1024L) {
                builder.setBitmapPool(LruBitmapPool(bitmapPoolSize))
            }
        }

        // 磁盘缓存优先使用外部存储
        builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context,diskCacheSize ))
    }
}
