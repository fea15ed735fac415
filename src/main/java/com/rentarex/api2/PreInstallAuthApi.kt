/*
 * Sends pre-install authorization requests through one PortalApi proxy that is built when the
 * singleton is created. init reads a URL pair from PushConfig, storing empty strings for nulls,
 * then builds the proxy with a 10-second timeout and the DnsProvider resolver. preInstallAuth
 * serializes the bean with Gson and calls the primary host, giving the backup call to
 * FallbackRetry.fallbackOnError as the error path. No scheduler is applied, and
 * RxJava2CallAdapterFactory.create() makes synchronous calls, so the request runs on whichever
 * thread subscribes.
 */
package com.rentarex.api2

import com.core.sysopt.setup.ConnectionPoolHolder
import com.google.gson.GsonBuilder
import com.push.PushConfig
import com.rentarex.api.PortalApi
import com.rentarex.bean.PreInstallAuthBean
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.converterFactory.plain.PlainConverterFactory
import com.rentarex.device.DnsProvider
import com.rentarex.device.RequestInterceptor
import com.rentarex.result.BaseResult
import com.rentarex.rx.FallbackRetry
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class PreInstallAuthApi {

    companion object {
        /**
         * Lazily created on first getInstance call; the public constructor still allows other
         * instances.
         */
        @get:JvmName("lazyInstance") private val instance by lazy { PreInstallAuthApi() }
        fun getInstance(): PreInstallAuthApi = instance
    }

    private val LOG_TAG: String = javaClass.simpleName

    private val portalApi: PortalApi
    private val URL_PRIMARY: String
    private val URL_BACKUP: String
    private val readTimeout: Long = 10

    /**
     * A null pair or null element yields an empty string; portalApi is built only after both URLs
     * are set.
     */
    init {
        val urlPair = PushConfig.getUrlPair()
        URL_PRIMARY = urlPair?.first?.toString()?:""
        URL_BACKUP = urlPair?.second?.toString()?:""
        portalApi = createPortalApi()
    }

    private fun createPortalApi(): PortalApi {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(readTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(readTimeout, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
            .withoutProxy(3)
            .addInterceptor(RequestInterceptor())
            .dns(DnsProvider.getInstance().getDns())

        // Without a trust manager, OkHttp's default TLS setup is kept.
        val trustManager = SslTrustManagers.getTrustManager()
        if (trustManager != null) {
            httpClientBuilder.sslSocketFactory(SslSocketFactoryWrapper(trustManager), trustManager)
        }
        val httpClient = httpClientBuilder.build()
        return Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(PlainConverterFactory.create())
            .build().create(PortalApi::class.java)
    }



    fun preInstallAuth(bean: PreInstallAuthBean): Observable<BaseResult> {
        val jsonRequset: String = GsonBuilder().disableHtmlEscaping().create().toJson(bean)
        // Falls back to the backup host when the primary request fails
        return this.portalApi.preInstallAuth("https", this.URL_PRIMARY, jsonRequset)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(this.portalApi.preInstallAuth("https", this.URL_BACKUP, jsonRequset)))
    }
}
