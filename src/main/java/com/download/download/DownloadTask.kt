package com.download.download

import com.download.bean.DownloadModel
import com.download.db.DownloadDatabase
import com.download.util.UDiskManager
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Progress
import com.module.util.PropertiesManager
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Future

/**
 * One download: its state (progress, also called info) saved in the device's database, and its
 * file under the device path. The file comes over HTTP from the model's sources, lowest priority
 * value first; a started task continues from the bytes already on disk.
 */
class DownloadTask(@JvmField val progress: Progress) {
    private val listeners = LinkedHashMap<String, TaskListener>()
    private var future: Future<*>? = null

    val info: Progress get() = progress

    /** Setting it removes the task together with its file. */
    var deleted = false
        set(value) {
            field = value
            if (value) remove(true)
        }

    fun addListener(listener: TaskListener): DownloadTask {
        synchronized(listeners) { listeners[listener.key] = listener }
        return this
    }

    /** Queues the task; a queued or running task is left as it is. */
    fun start() {
        synchronized(progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return
            progress.status = Progress.WAITING
            progress.exception = null
        }
        save()
        notify { it.onProgress(progress) }
        future = DownloadManager.getInstance().submit(this)
    }

    fun pause() {
        synchronized(progress) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return
            progress.status = Progress.PAUSE
            progress.speed = 0
        }
        future?.cancel(false)
        save()
        notify { it.onProgress(progress) }
    }

    /** Pauses the task of the manager that has this tag. */
    fun pauseByTag(tag: String?) {
        DownloadManager.getInstance().getTask(tag)?.pause()
    }

    fun remove(deleteFile: Boolean) {
        synchronized(progress) { progress.status = Progress.NONE }
        future?.cancel(false)
        DownloadManager.getInstance().remove(this)
        progress.tag?.let { DownloadDatabase.peekInstance()?.delete(it) }
        if (deleteFile) file()?.delete()
        notify { it.onRemove(progress) }
    }

    private fun file(): File? = UDiskManager.getInstance().getCurrentPath()?.let { File(it, progress.filePath) }

    private fun save() {
        DownloadDatabase.peekInstance()?.save(progress)
    }

    private fun notify(call: (TaskListener) -> Unit) {
        val targets = synchronized(listeners) { ArrayList(listeners.values) }
        DownloadManager.getInstance().watcher?.let { targets.add(it) }
        DownloadManager.getInstance().post { targets.forEach(call) }
    }

    internal fun run() {
        synchronized(progress) {
            if (progress.status != Progress.WAITING) return
            progress.status = Progress.LOADING
        }
        notify { it.onStart(progress) }
        try {
            val file = file() ?: throw StorageException("no storage device")
            val sources = (progress.extra1 as? DownloadModel)?.params.orEmpty()
            if (sources.isEmpty()) throw DownLoadException(404, "no source")
            var error: Exception? = null
            for (source in sources) {
                try {
                    val url = source.url + "?media_code=" + URLEncoder.encode(source.media_code, "UTF-8")
                    if (fetch(url, file)) finish(file)
                    return
                } catch (e: StorageException) {
                    throw e
                } catch (e: Exception) {
                    error = e
                }
            }
            throw error!!
        } catch (e: Exception) {
            synchronized(progress) {
                if (progress.status != Progress.LOADING) return
                progress.status = Progress.ERROR
                progress.exception = e
                progress.speed = 0
            }
            save()
            notify { it.onError(progress) }
        }
    }

    /** Downloads into the file; false when the task stopped being loaded (paused or removed). */
    private fun fetch(url: String, file: File): Boolean {
        file.parentFile?.mkdirs()
        var done = if (file.exists()) file.length() else 0L
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 15000
        if (done > 0) connection.setRequestProperty("Range", "bytes=$done-")
        try {
            val code = connection.responseCode
            if (code == 416 && done > 0 && done == progress.totalSize) return true
            if (code >= 400) throw DownLoadException(code, "HTTP $code for $url")
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0
            val length = connection.contentLengthLong
            progress.totalSize = if (length < 0) -1 else done + length
            if (length > 0 && length > File(UDiskManager.getInstance().getCurrentPath() ?: file.parent).usableSpace) {
                throw StorageException("not enough space for $length bytes")
            }
            val limit = if (PropertiesManager.isDownloadSpeedLimited()) PropertiesManager.getDownloadSpeedLimit() else 0L
            RandomAccessFile(file, "rw").use { out ->
                out.setLength(done)
                out.seek(done)
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    var windowStart = System.currentTimeMillis()
                    var windowBytes = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        if (progress.status != Progress.LOADING) return false
                        out.write(buffer, 0, n)
                        done += n
                        windowBytes += n
                        val elapsed = System.currentTimeMillis() - windowStart
                        if (limit > 0 && windowBytes * 1000 > limit * elapsed) {
                            Thread.sleep(windowBytes * 1000 / limit - elapsed)
                        }
                        val now = System.currentTimeMillis()
                        if (now - windowStart >= 300) {
                            progress.speed = windowBytes * 1000 / (now - windowStart)
                            update(done)
                            windowStart = now
                            windowBytes = 0
                        }
                    }
                }
            }
            if (progress.totalSize < 0) progress.totalSize = done
            update(done)
            return true
        } finally {
            connection.disconnect()
        }
    }

    private fun update(done: Long) {
        progress.currentSize = done
        progress.fraction = if (progress.totalSize > 0) done.toFloat() / progress.totalSize else 0f
        save()
        notify { it.onProgress(progress) }
    }

    private fun finish(file: File) {
        synchronized(progress) {
            if (progress.status != Progress.LOADING) return
            progress.status = Progress.FINISH
            progress.fraction = 1f
            progress.speed = 0
        }
        save()
        notify { it.onFinish(file, progress) }
    }
}
