/*
 * Downloads an EPG file from a primary host with fallback to a backup host, runs the work on a
 * shared scheduled executor, and passes the result to a FileCallback. init sets the cache
 * directory, channel type and the two hosts, so it must run before any request. requestEpgIfNeeded
 * starts the chain, which sends the MD5 of the last downloaded file (kept in "epg_info"). The two
 * Retrofit callbacks move the shared state field. Only a failure on the primary path leads to the
 * backup host, and the backup path never retries on its own.
 */
package com.rentarex.callback

import android.content.Context
import com.common.utils.device.ContentIdUtils
import com.core.layout.TaskRunner
import com.push.PushConfig
import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.CloseUtils
import com.rentarex.cdn.TimeUtils
import com.rentarex.rx.isStringEmpty
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.UnknownHostException
import java.security.MessageDigest
import java.util.concurrent.ScheduledThreadPoolExecutor

object EpgManager {

    private val TAG = EpgManager::class.java.simpleName
    private var cacheDir = ""
    private var callback: FileCallback? = null

    /**
     * 0 means never requested, 1 means a request is in flight, 2 means the backup failed and a
     * retry is allowed, and 3 means done. 4 is set on UnknownHostException or on a backup 404/500,
     * and isEpgReady counts it as ready.
     */
    private var state = 0
    private var channelType = 0
    private val executor: ScheduledThreadPoolExecutor = TaskRunner.scheduledExecutor()
    private var host = ""
    private var bakHost = ""

    /**
     * Either host becomes "" when PushConfig returns no pair or a null element.
     */
    fun init(context: Context, type: Int) {
        cacheDir = context.filesDir.absolutePath
        channelType = type
        val config = PushConfig.getHostPair()
        host = config?.first?.toString() ?: ""
        bakHost = config?.second?.toString() ?: ""
    }

    fun setCallback(callback: FileCallback) {
        this.callback = callback
    }

    fun hasEpgData(): Boolean = isEpgReady()

    fun isEpgReady(): Boolean = state == 3 || state == 4

    fun requestEpgIfNeeded() {
        // States 1, 3 and 4 are ignored, so repeated calls cannot stack requests.
        if (state == 0 || state == 2) {
            scheduleRequest()
        }
    }

    private fun scheduleRequest() {
        state = 1
        executor.submit(TaskRunner.Task("epg request", {
            requestPrimary()
        }, false))
    }

    private fun requestPrimary() {
        val tz = TimeUtils.getOffsetHours()
        // The stored MD5 goes to the server. A 304 reply is treated as complete without a
        // download.
        var ei = readEpgInfo("epg_info")
        // When no MD5 is cached, this fixed id is sent instead.
        if (ei.isStringEmpty()) ei = "966c1ba6e09b4d96-8617e8c0a0a21587"
        val call = PortalHelper.getInstance().getEpgFile("http", host, tz, channelType, ei)
        call.enqueue(EpgDownloadCallback())
    }

    private fun scheduleBackupRequest() {
        state = 1
        executor.submit(TaskRunner.Task("epg request", {
            requestBackup()
        }, false))
    }

    private fun requestBackup() {
        val tz = TimeUtils.getOffsetHours()
        var ei = readEpgInfo("epg_info")
        if (ei.isStringEmpty()) ei = "966c1ba6e09b4d96-8617e8c0a0a21587"
        val call = PortalHelper.getInstance().getEpgFile("http", bakHost, tz, channelType, ei)
        call.enqueue(EpgDownloadFallbackCallback())
    }

    private fun markEpgDone() {
        state = 3
        callback?.onFinished()
    }

    /**
     * Returns false on a null body or a failed copy, and the caller then tries the backup host or
     * sets state 2. The hash is saved only after onFileReady has been called.
     */
    private fun processResponse(resp: Response<ResponseBody>): Boolean {
        val file = File(cacheDir, "epg")
        // Clears any leftover file so the stream is written to an empty file.
        if (file.exists()) file.delete()
        val isr = resp.body()?.byteStream() ?: return false
        val ei = downloadAndHash(isr, file)
        if (ei.isStringEmpty()) return false
        callback?.onFileReady(file)
        writeEpgInfo(ei)
        // The file is deleted right after onFileReady returns, so the callback must finish using
        // it before returning.
        if (file.exists()) file.delete()
        state = 3
        callback?.onFinished()
        return true
    }

    // 写入文件并返回内容的MD5，失败时返回空字符串
    private fun downloadAndHash(isr: InputStream, file: File): String {
        // The stream is opened before the try block. An exception here goes to the caller, and isr
        // is left unclosed.
        val fos = FileOutputStream(file)
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        var len: Int
        val buf = ByteArray(8192)
        try {
            // The file copy and the digest are fed the same chunks, so the hash matches the bytes
            // written.
            while (isr.read(buf).also { len = it } != -1) {
                fos.write(buf, 0, len)
                digest.update(buf, 0, len)
            }
            fos.flush()
            return ContentIdUtils.bytesToHexString(digest.digest())
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            CloseUtils.closeQuietly(isr, fos)
        }
    }

    private fun writeEpgInfo(ei: String) {
        val fos = FileOutputStream(File(cacheDir, "epg_info"))
        try {
            val bytes = ei.toByteArray()
            fos.write(bytes, 0, bytes.size)
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            CloseUtils.closeQuietly(fos)
        }
    }

    /**
     * Returns "" when the file is missing or a read fails, and the caller then uses the fixed id.
     */
    private fun readEpgInfo(name: String): String {
        val file = File(cacheDir, name)
        if (!file.exists()) return ""
        val sb = StringBuilder()
        val fis = FileInputStream(file)
        var len: Int
        val buf = ByteArray(8192)
        try {
            while (fis.read(buf).also { len = it } != -1) {
                sb.append(String(buf, 0, len, Charsets.UTF_8))
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            CloseUtils.closeQuietly(fis)
        }
    }

    class EpgDownloadCallback : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // A DNS failure sets 4 and skips the backup host. Any other failure tries the backup.
            when (t) {
                is UnknownHostException -> state = 4
                else -> scheduleBackupRequest()
            }
        }

        override fun onResponse(call: Call<ResponseBody>, resp: Response<ResponseBody>) {
            // The response is handled on the executor so the file copy stays off the callback
            // thread.
            executor.submit(TaskRunner.Task("epg download", { dispatchResponse(resp) }, false))
        }

        private fun dispatchResponse(resp: Response<ResponseBody>) {
            val code = resp.code()
            when {
                // For example, a 200 reply is copied and hashed, 304 calls markEpgDone, and every
                // other code goes to the backup host.
                resp.isSuccessful -> { if (!processResponse(resp)) scheduleBackupRequest() }
                code == 304 -> markEpgDone()
                code == 404 || code == 500 -> scheduleBackupRequest()
                else -> scheduleBackupRequest()
            }
        }
    }

    /**
     * Ends the chain. A failure here sets state 2 so that requestEpgIfNeeded can start again from
     * the primary host.
     */
    class EpgDownloadFallbackCallback : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            when (t) {
                is UnknownHostException -> state = 4
                else -> state = 2
            }
        }

        override fun onResponse(call: Call<ResponseBody>, resp: Response<ResponseBody>) {
            executor.submit(TaskRunner.Task("epg download", { dispatchResponse(resp) }, false))
        }

        private fun dispatchResponse(resp: Response<ResponseBody>) {
            val code = resp.code()
            when {
                resp.isSuccessful -> { if (!processResponse(resp)) state = 2 }
                code == 304 -> markEpgDone()
                // State 4 stops any later requestEpgIfNeeded call from retrying.
                code == 404 || code == 500 -> state = 4
                else -> state = 2
            }
        }
    }
}
