/*
 * Fetches subtitle metadata for a program id over a Retrofit client whose converter is built with
 * SubtitleDecryptor. getSubTitles runs inside RequestHelper.executeOnIo: it puts the id into a
 * one-entry map, serializes and ciphers it, then calls the first PortalClient host and falls back
 * to the second. The Retrofit proxy is created on the first subscription that reaches the service,
 * not at construction, and is reused after that.
 */
package com.rentarex.api2

import com.core.layout.GsonProvider
import com.core.sysopt.setup.ConnectionPoolHolder
import com.rentarex.api.SubtitleApi
import com.rentarex.bean.SubTitleResult
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.converterFactory.EncryptConverterFactory
import com.rentarex.converterFactory.SubtitleDecryptor
import com.rentarex.device.RequestInterceptor
import com.rentarex.rx.FallbackRetry
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class SubTitleApi private constructor() {

    companion object {
        @get:JvmName("lazyInstance") private val instance by lazy { SubTitleApi() }
        fun getInstance(): SubTitleApi = instance

        private const val ENCRYPT_KEY = "SUBTITLE_ENCRYPT_KEY_PLACEHOLDER"
    }

    private val readTimeout: Long = 15

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first requests build a single proxy.
     */
    private val serviceLazy: Lazy<SubtitleApi> = lazy { createRetrofit().create(SubtitleApi::class.java) }
    private val service: SubtitleApi get() = serviceLazy.value

    /**
     * Same 15-second timeouts on the shared pool, but no custom DNS resolver; a null trust manager
     * keeps OkHttp's default TLS.
     */
    private fun createRetrofit(): Retrofit {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(readTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(readTimeout, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
            .withoutProxy(5)
            .addInterceptor(RequestInterceptor())

        val trustManager = SslTrustManagers.getTrustManager()
        if (trustManager != null) {
            httpClientBuilder.sslSocketFactory(SslSocketFactoryWrapper(trustManager), trustManager)
        }
        val httpClient = httpClientBuilder.build()
        return Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(EncryptConverterFactory.create(true, SubtitleDecryptor()))
            .build()
    }

    fun getSubTitles(programId: String): Observable<SubTitleResult> {
        // The lambda's programId shadows the parameter but holds the same value, passed through
        // Observable.just.
        return RequestHelper.executeOnIo(programId, Function { programId ->
            val postMap = HashMap<String, String>()
            postMap["programId"] = programId
            // For example, id "42" becomes {"programId":"42"}, which is ciphered with the class
            // key before it is sent.
            val enBody = StringCipherHelper.applyCipher(
                GsonProvider.getJsoner().toJson(postMap), ENCRYPT_KEY)
            val main = PortalClient.getInstance().getProperties()
            val bak = PortalClient.getInstance().getMainHost()
            // Falls back to the second host when the first request fails
            return@Function service.getSubtitleMetadata("https", main, enBody)
                .onErrorResumeNext(FallbackRetry.fallbackOnError(service.getSubtitleMetadata("https", bak, enBody)))
        })
    }
}
