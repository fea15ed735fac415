/*
 * Shows a seek-bar preview thumbnail by downloading a combined grid image with Glide, cutting out
 * one cell on a background HandlerThread and setting it on the ImageView on the main thread.
 * showPreview starts the worker if needed, stores the grid cell for the requested position, shows
 * the loading animation and tags the view with the url. When the file arrives, ThumbnailTarget
 * checks that tag and hands off to postDecode. decodeRegion keeps one BitmapRegionDecoder open per
 * url, so seeks within the same grid image reuse it. All state lives in this singleton, and
 * release stops the worker.
 */
package com.module.previewseekbar.preview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.module.R
import com.module.target.UrlFileTarget
import com.module.util.EventTracker
import com.player.playback.ThumbnailCache
import com.rentarex.result.CombineData

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object PreviewUtil {
    private val TAG = this.javaClass.simpleName
    private var currentUrl: String = ""

    private val mainHandler = Handler(Looper.getMainLooper())

    private var loadingView: ImageView? = null
    private var loadingAnimation: AnimationDrawable? = null
    private var position: Pair<Int, Int>? = null
    private var workThread: HandlerThread? = null
    private var workHandler: Handler? = null

    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3,725,000 ms gives
     * "01:02:05", while 65,000 ms has no hours and gives "01:05".
     */
    fun formatTime(ms: Long): String {
        val totalMs = ms
        val hours = totalMs / (1000 * 60 * 60)
        val minutes = (totalMs / (1000 * 60)) % 60
        val seconds = (totalMs / 1000) % 60
        return if (hours > 0) {
            "%02d:%02d:%02d".format(Locale.US, hours, minutes, seconds)
        } else {
            "%02d:%02d".format(Locale.US, minutes, seconds)
        }
    }

    /**
     * The grid cell goes into the object's position field, and ThumbnailTarget reads it later, so
     * the most recent call decides which cell is decoded.
     */
    fun showPreview(imageView: ImageView, position: Long) {
        // The worker is created lazily on the first call, and again after release has set the
        // handler to null.
        if (workHandler == null) {
            workThread = HandlerThread("PreviewUtil", Process.THREAD_PRIORITY_BACKGROUND)
            workThread?.start()
            workHandler = Handler(workThread?.looper)
        }
        var url = ThumbnailCache.getSnapshotUrl(position)
        val combine = ThumbnailCache.currentCombine
        this.position = ThumbnailCache.getGridPosition(position)

        // The loading view is looked up only when the image sits in a FrameLayout; otherwise any
        // view found by an earlier call is reused.
        if (imageView.parent is FrameLayout) {
            loadingView = (imageView.parent as FrameLayout).findViewById(R.id.mIvLoading)
            loadingView?.visibility = View.VISIBLE
            loadingAnimation = loadingView?.background as AnimationDrawable?
        }
        loadingView?.visibility = View.VISIBLE
        loadingAnimation?.start()
        imageView.tag = url

        Glide.with(imageView)
            .downloadOnly()
            .load(url)
            .into(ThumbnailTarget(imageView, url, combine))
    }

    private fun postDecode(imageView: ImageView, file: File, url: String, position: Pair<Int, Int>, combine: CombineData?) {
        // Pending decodes are dropped so only the newest request runs; removeCallbacksAndMessages
        // returns Unit, so the elvis returns only when there is no worker handler.
        workHandler?.removeCallbacksAndMessages(null) ?: return
        workHandler?.post {
            decodeRegion(url, file, position, combine, imageView)
        }
    }

    private var regionDecoder: BitmapRegionDecoder? = null
    private var inputStream: InputStream? = null
    /**
     * decodeRegion and closeDecoder both lock this object, so a close can never run in the middle
     * of a decode.
     */
    @Synchronized
    private fun decodeRegion(url: String, file: File, position: Pair<Int, Int>, combine: CombineData?, imageView: ImageView) {
        try {
            // The file and decoder are reopened only when the url changes; another cell of the
            // same grid reuses the open decoder.
            if (currentUrl != url) {
                inputStream?.close()
                regionDecoder?.recycle()
                inputStream = FileInputStream(file)
                regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false)
                currentUrl = url
            }
            val totalWidth = regionDecoder?.width ?: 0
            val totalHeight = regionDecoder?.height ?: 0
            // The image is a grid of thumbnails; only the cell at (col, row) is decoded
            val rect = Rect().apply {
                val (col, row) = position
                // For example, a 1600x900 image with combineWn 10 and combineHn 10 has 160x90
                // cells, so (col 2, row 3) gives Rect(320, 270, 480, 360).
                val cellWidth = totalWidth / ThumbnailCache.combineWn
                val cellHeight = totalHeight / ThumbnailCache.combineHn
                set(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, (row + 1) * cellHeight)
            }
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            // If there is no decoder or no bitmap, nothing is posted and the view keeps its old
            // image.
            val bitmap = regionDecoder?.decodeRegion(rect, options) ?: return
            // The bitmap is set through the main-thread handler because the view may only be
            // changed on that thread.
            mainHandler.post { applyBitmap(imageView, bitmap, combine) }
        } catch (e: Exception) {
            e.printStackTrace()
            val name = combine?.name ?: ""
            EventTracker.logThumbnailEvent(false, name)
        }
    }

    @Synchronized
    private fun closeDecoder() {
        currentUrl = ""
        inputStream?.close()
        regionDecoder?.recycle()
    }

    private fun applyBitmap(imageView: ImageView, bitmap: Bitmap, combine: CombineData?) {
        imageView.setImageBitmap(bitmap)
        val name = combine?.name ?: ""
        EventTracker.logThumbnailEvent(true, name)
    }

    /**
     * A Glide download target whose callbacks end the loading animation and either start the
     * decode or log the failure.
     */
    class ThumbnailTarget(
        private val imageView: ImageView,
        private val url: String,
        private val combine: CombineData?
    ) : UrlFileTarget(imageView, url) {
        override fun onFileReady(file: File, url: String) {
            // Results for a url the view no longer shows are ignored
            if (imageView.tag == url && position != null) {
                loadingAnimation?.stop()
                loadingView?.visibility = View.INVISIBLE
                postDecode(imageView, file, this.url, position!!, combine)
            }
        }

        /**
         * A failed download hides the spinner and logs a failure; the view keeps whatever image it
         * already had.
         */
        override fun onLoadFailed(drawable: Drawable?) {
            loadingAnimation?.stop()
            loadingView?.visibility = View.INVISIBLE

            val name = combine?.name ?: ""
            EventTracker.logThumbnailEvent(false, name)
        }
    }

    fun release() {
        // Clearing the url makes the next decode reopen the file instead of using the recycled
        // decoder. This runs on the worker, after any decode already in progress.
        workHandler?.removeCallbacksAndMessages(null)
        workHandler?.post { closeDecoder() }
        // quitSafely still runs the closeDecoder message posted just above before the looper
        // stops; nulling the handler afterwards makes the next showPreview build a new thread.
        workThread?.quitSafely()
        loadingView = null
        loadingAnimation?.stop()
        loadingAnimation = null
        workHandler = null
        workThread = null
    }
}
