/*
 * Sends user feedback through one Retrofit client that is built once per process. The singleton's
 * init reads three URL/value pairs from PushConfig and then builds the ReportApi proxy, so
 * PushConfig must be ready before getInstance is first called. sendFeedback serializes the bean
 * with Gson, ciphers the JSON with the class key and posts it with the backup URL. On error it
 * posts the same body again with the backup token value, and the stream is composed with
 * SchedulerHelper.computation2main().
 */
package com.rentarex.api2

import com.core.layout.GsonProvider
import com.core.layout.SchedulerHelper
import com.core.sysopt.setup.ConnectionPoolHolder
import com.push.PushConfig
import com.rentarex.api.ReportApi
import com.rentarex.bean.UserFeedBackBean
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.converterFactory.plain.PlainConverterFactory
import com.rentarex.device.RequestInterceptor
import com.rentarex.result.UserFeedResponse
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class FeedbackApi {

    companion object {
        /**
         * Created on first access; Kotlin's lazy is synchronized by default, so concurrent first
         * callers share one instance.
         */
        @get:JvmName("lazyInstance") private val instance by lazy { FeedbackApi() }
        fun getInstance(): FeedbackApi = instance

        private const val ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER"
        private const val ENCRYPT_KEY_2 = "ENCRYPT_KEY_2_PLACEHOLDER"
    }

    private val LOG_TAG: String = javaClass.simpleName

    private val URL_PRIMARY: String
    private val TOKEN_PRIMARY: String
    private val URL_BACKUP: String
    private val TOKEN_BACKUP: String
    private val URL_TEK: String
    private val TOKEN_TEK: String

    private val readTimeout: Long = 10L


    private val reportApi: ReportApi

    /**
     * Each null pair or null element becomes an empty string, so these fields are never null but
     * may be empty; reportApi is built last, after every field is set.
     */
    init {
        val reportPair = PushConfig.getReportPair()
        URL_PRIMARY = reportPair?.first?.toString()?:""
        TOKEN_PRIMARY = reportPair?.second?.toString()?:""
        val backupPair = PushConfig.getBackupPair()
        URL_BACKUP = backupPair?.first?.toString()?:""
        TOKEN_BACKUP = backupPair?.second?.toString()?:""
        val fallbackPair = PushConfig.getFallbackPair()
        URL_TEK = fallbackPair?.first?.toString()?:""
        TOKEN_TEK = fallbackPair?.second?.toString()?:""
        reportApi = createReportApi()
    }

    /**
     * Builds an OkHttp client with a 10-second connect, read and write timeout on the shared
     * connection pool, then a ReportApi proxy that uses the plain converter.
     */
    private fun createReportApi(): ReportApi {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(readTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(readTimeout, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
            .withoutProxy(4)
            .addInterceptor(RequestInterceptor())

        // With a null trust manager the client keeps OkHttp's default TLS setup; otherwise the
        // wrapper factory and the same manager are passed together, as OkHttp's two-argument
        // sslSocketFactory expects.
        val trustManager = SslTrustManagers.getTrustManager()
        if (trustManager != null) {
            httpClientBuilder.sslSocketFactory(SslSocketFactoryWrapper(trustManager), trustManager)
        }
        val httpClient = httpClientBuilder.build()
        // Retrofit.Builder will not build without a base URL, so a fixed one is supplied here.
        return Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(PlainConverterFactory.create())
            .build().create(ReportApi::class.java)
    }


    /**
     * Serialization and ciphering happen inside flatMap, so they run only when the result is
     * subscribed, not when this method is called.
     */
    fun sendFeedback(userFeedBackBean: UserFeedBackBean): Observable<UserFeedResponse> {
        return Observable.just(userFeedBackBean)
            .flatMap({ bean ->
                val jsonRequest = StringCipherHelper.applyCipher(GsonProvider.getJsoner().toJson(bean), ENCRYPT_KEY)
                // An empty cipher result ends the stream with an error and sends no request.
                if (!isStringEmpty(jsonRequest)) {
                    // If the first post fails, its error is dropped and the same ciphertext is
                    // posted again with TOKEN_BACKUP as the first argument; only a failure of that
                    // second post reaches the subscriber.
                    return@flatMap this.reportApi.submitUserFeedback(URL_BACKUP, jsonRequest).onErrorResumeNext({ t: Throwable ->
                        this.reportApi.submitUserFeedback(TOKEN_BACKUP, jsonRequest)
                    })
                }
                // A bare Throwable has no message, so subscribers cannot tell this case apart by
                // its text.
                return@flatMap Observable.error(Throwable())
            }).compose(SchedulerHelper.computation2main())
    }
}
