/*
 * Downloads subtitle files to local paths through a lazily built Retrofit API, skipping a URL that
 * is already downloading and retrying failures a bounded number of times. downloadSubtitle checks
 * its input, makes sure the parent directory exists and registers the URL in activeUrls under a
 * class-level lock. It then chains downloadFileInner and records the outcome in the subtitle
 * entry's downloadFinished and downloadError flags. downloadFileInner turns any write failure into
 * an error, so RetryOnErrorHandler can restart it with one fewer retry. Results are delivered
 * through SchedulerHelper.io2main.
 */
package com.rentarex.api2

import com.core.layout.SchedulerHelper
import com.core.sysopt.setup.ConnectionPoolHolder
import com.rentarex.api.DownloadApi
import com.rentarex.bean.SubTitleFileList
import com.rentarex.cdn.CloseUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

class SubTitleDownloader {

    private val tag = "DownloadService"
    /**
     * This holds the URLs being downloaded now, and it is only read or changed while holding the
     * lock on the SubTitleDownloader class object.
     */
    private val activeUrls: MutableList<String> = mutableListOf()
    private val timeoutSeconds = 15L
    /**
     * The Retrofit client is built on the first download, not when the singleton is created.
     */
    private val api: DownloadApi by lazy { buildRetrofit().create(DownloadApi::class.java) }

    companion object {
        private val singleton: SubTitleDownloader by lazy { SubTitleDownloader() }

        val instance: SubTitleDownloader
            get() = singleton

        val instances get() = this
        fun getLazyInstance(): SubTitleDownloader = singleton
    }

    fun downloadSubtitle(subFile: SubTitleFileList, destPath: String, retry: Int): Observable<Boolean> {
        val subUrl = subFile.url
        // An empty Observable completes without emitting and leaves the subtitle entry's flags
        // unchanged.
        if (subUrl.isNullOrEmpty() || destPath.isEmpty()) {
            return Observable.empty()
        }

        val destFile = File(destPath)

        // 确认本地文件目录存在
        if (!destFile.parentFile.exists()) {
            // If the directory can't be created, the entry is marked finished with an error, and
            // nothing is downloaded.
            val result = destFile.parentFile.mkdirs()
            if (!result) {
                subFile.downloadFinished = true
                subFile.downloadError = true
                return Observable.empty()
            }
        }

        // The check and the add run under one lock, so of two concurrent calls for the same URL
        // only one continues; the other gets an empty Observable.
        synchronized(SubTitleDownloader::class.java) {
            if (activeUrls.contains(subUrl)) { // 字幕文件正在下载，退出
                return Observable.empty()
            }

            // 添加到活动队列
            activeUrls.add(subUrl)

            if (destFile.exists()) {
                destFile.delete()
            }

            // Building the chain sends no request yet. doOnEach runs on onNext, onError and
            // onComplete, so the URL is freed at the first signal and later removals do nothing.
            return downloadFileInner(subUrl, destFile, retry)
                .doOnEach { synchronized(SubTitleDownloader::class.java) { activeUrls.remove(subUrl) } }
                .doOnNext { succeed ->
                    subFile.downloadFinished = true
                    // succeed is false only when the retries ran out and RetryOnErrorHandler
                    // emitted false.
                    subFile.downloadError = !succeed
                }
                .doOnError {
                    subFile.downloadFinished = true
                    subFile.downloadError = true
                }
                .compose(SchedulerHelper.io2main())
        }
    }

    /**
     * For example, retry = 2 gives up to three attempts; after the third failure the handler sees
     * 0 and emits false instead of an error.
     */
    private fun downloadFileInner(url: String, destFile: File, retry: Int): Observable<Boolean> {
        return api.download(url)
            .map { response -> writeResponse(destFile, response) }
            .onErrorResumeNext(RetryOnErrorHandler(retry, this, url, destFile))
    }

    private fun buildRetrofit(): Retrofit {
        // Only the connect timeout is set, so reads and writes keep OkHttp's default timeouts.
        val client = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
            .build()

        // No converter factory is added because the download call returns a raw ResponseBody,
        // which Retrofit handles itself.
        return Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    // 下载失败时按剩余次数重试，次数用完返回 false
    class RetryOnErrorHandler(
        private val retries: Int,
        private val downloader: SubTitleDownloader,
        private val url: String,
        private val file: File
    ) : Function<Throwable, ObservableSource<Boolean>> {
        override fun apply(throwable: Throwable): ObservableSource<Boolean> {
            return if (retries == 0) {
                Observable.just(false)
            } else {
                downloader.downloadFileInner(url, file, retries - 1)
            }
        }
    }

    private fun writeResponse(file: File, response: Response<ResponseBody>): Boolean {
        val responseBody = response.body()
        // Because of short-circuit evaluation, writeStream runs only for a successful response
        // with a non-null body.
        val ok = (response.isSuccessful && responseBody != null) && writeStream(responseBody.byteStream(), file)
        if (!ok) {
            // Throwing here makes the failure an onError, which is what triggers
            // RetryOnErrorHandler.
            throw IllegalArgumentException("文件下载失败")
        }
        return ok
    }

    private fun writeStream(inputStream: InputStream, file: File): Boolean {
        if (file.exists()) {
            file.delete()
        }

        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            val buffer = ByteArray(4096)
            var len: Int
            // also stores the count read into len before it is compared with -1, the end-of-stream
            // value.
            while (inputStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.flush()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning false makes writeResponse throw, so a write failure is retried like a
            // network failure.
            return false
        } finally {
            // Both the response stream and the file stream are closed on every path; outputStream
            // is still null if the FileOutputStream constructor threw.
            CloseUtils.close(inputStream, outputStream)
        }
    }
}
