package com.rentarex.api2

import com.core.sysopt.setup.ConnectionPoolHolder
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.converterFactory.plain.PlainConverterFactory
import com.rentarex.device.RequestInterceptor
import com.rentarex.result.ThumbnailResult
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Client of the seek-bar thumbnail index; the URL (snapInfoUrl) comes with the programme.
 */
class ThumbnailApi private constructor() {

    private val service: com.rentarex.api.ThumbnailApi by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
            .withoutProxy(6)
            .addInterceptor(RequestInterceptor())
        SslTrustManagers.getTrustManager()?.let { builder.sslSocketFactory(SslSocketFactoryWrapper(it), it) }
        Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(PlainConverterFactory.create())
            .build()
            .create(com.rentarex.api.ThumbnailApi::class.java)
    }

    fun getThumbnail(url: String): Observable<ThumbnailResult> = service.getThumbnail(url)

    companion object {
        private val instance by lazy { ThumbnailApi() }

        @JvmStatic
        fun get(): ThumbnailApi = instance
    }
}
