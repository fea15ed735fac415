package com.download.util

import android.content.Context
import com.common.utils.config.ProductRegistry
import com.download.download.DownloadManager
import com.download.download.TaskListener
import com.download.view.FloatingSpeedView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import java.io.File

/**
 * The download side as other screens see it: where finished files are, and the floating speed
 * view that shows while tasks load. Full-screen playback hides the view (pause / onEnterFullScreen)
 * until it ends (resume / onExitFullScreen).
 */
class DownloadHelper private constructor(private val context: Context?) : TaskListener("DownloadHelper") {
    private var speedView: FloatingSpeedView? = null
    private var fullScreen = false

    companion object {
        private var instance: DownloadHelper? = null

        val builder: Builder get() = Builder()

        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context? = null): DownloadHelper = instance
            ?: DownloadHelper((context ?: OkGo.getInstance().context)?.applicationContext).also { instance = it }
    }

    class Builder {
        private var context: Context? = null

        fun setContext(context: Context): Builder = apply { this.context = context }

        fun start(): DownloadHelper = getInstance(context).also { it.start() }
    }

    /** Follows the engine's tasks and shows the view if some are loading. */
    fun start() {
        DownloadManager.getInstance().watcher = this
        refresh()
    }

    /** Downloads are on when the product has them and a storage device is there. */
    fun isEnabled(): Boolean = ProductRegistry.isDownloadEnabled() && UDiskManager.getInstance().hasDevices()

    /** The device path that task file paths are relative to. */
    fun getSavePath(): String? = UDiskManager.getInstance().getCurrentPath()

    fun pause() = onEnterFullScreen()

    fun resume() = onExitFullScreen()

    fun onEnterFullScreen() {
        fullScreen = true
        refresh()
    }

    fun onExitFullScreen() {
        fullScreen = false
        refresh()
    }

    /** The device went away: nothing loads any more. */
    fun reset() {
        refresh()
    }

    fun release() {
        if (DownloadManager.getInstance().watcher === this) DownloadManager.getInstance().watcher = null
        speedView?.hide()
        speedView = null
        instance = null
    }

    private fun refresh() {
        val loading = DownloadManager.getAllAccomplishedVideos { it.status == Progress.LOADING }
        if (loading.isEmpty() || fullScreen || context == null) {
            speedView?.hide()
            return
        }
        val view = speedView ?: FloatingSpeedView(context).also { speedView = it }
        view.setSpeed(loading.sumOf { it.progress.speed })
        try {
            view.show()
        } catch (e: RuntimeException) {
            // Without the overlay permission the window cannot be added; downloads go on unseen.
            speedView = null
        }
    }

    override fun onStart(progress: Progress) = refresh()

    override fun onProgress(progress: Progress) = refresh()

    override fun onError(progress: Progress) = refresh()

    override fun onFinish(file: File, progress: Progress) = refresh()

    override fun onRemove(progress: Progress) = refresh()
}
