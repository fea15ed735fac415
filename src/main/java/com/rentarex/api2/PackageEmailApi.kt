/*
 * Posts a package/email request to a host that is read from AuthSession on each call.
 * sendPackageEmail runs inside RequestHelper.executeOnIo with the application context. It collects
 * language, user id, channel, app name, device serial, user token and a backup flag into a
 * SendPackageEmailBean. It then makes sure the stored device id ends with a slash, builds a fresh
 * Retrofit for that base and posts the Gson JSON. A new OkHttp client and Retrofit are made on
 * every call, so a change to the stored value takes effect on the next request.
 */
package com.rentarex.api2

import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.common.utils.device.LanguageUtils
import com.core.layout.GsonProvider
import com.core.sysopt.setup.ConnectionPoolHolder
import com.rentarex.AppInitializer
import com.rentarex.api.BaseJsonApi
import com.rentarex.auth.AuthSession
import com.rentarex.bean.SendPackageEmailBean
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.cdn.UserSessionManager
import com.rentarex.converterFactory.DefaultEncryptor
import com.rentarex.converterFactory.EncryptConverterFactory
import com.rentarex.device.DnsProvider
import com.rentarex.device.RequestInterceptor
import com.rentarex.result.BaseResult
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Package and email related API
 */
class PackageEmailApi private constructor(){

    companion object {
        /**
         * The constructor is private, so this lazily created instance is the only one.
         */
        @get:JvmName("lazyInstance") private val instance by lazy { PackageEmailApi() }
        fun getInstance(): PackageEmailApi = instance
    }

    /**
     * In seconds, used for the connect, read and write timeouts alike.
     */
    private val readTimeout: Long = 15

    /**
     * Send package and email related request
     */
    fun sendPackageEmail(state: Int, index: Int, invalidTime: String, email: String, appVersion: String): Observable<BaseResult> {
        return RequestHelper.executeOnIo(AppInitializer.getApplicationContext(),
            Function { context ->
                val isBackup = if (DeviceSerial.getInstance().useBackupSerial()) "2" else "1"
                val lang = LanguageUtils.getLanguage()
                val uuid = UserSessionManager.getUserId()
                val channel = ProductRegistry.getInstance().getProductAdapter().getChannel(
                    context
                )
                val packageName = AppUtils.getAppName(context)
                // Arguments are positional; state and index are both Int, so swapping them would
                // still compile and send wrong values.
                val sendRequest = SendPackageEmailBean(
                    lang, uuid, state, channel, index, invalidTime,
                    packageName, email, appVersion, DeviceSerial.getInstance().getSerial(), UserSessionManager.getUserToken(), isBackup
                )
                // Retrofit requires the base URL to end with a slash
                if (!AuthSession.getInstance().getDeviceId().endsWith("/")) {
                    // The normalized value is written back, so later calls skip this step; for
                    // example, a stored value ending in ".com" becomes ".com/".
                    AuthSession.getInstance().setDeviceId(AuthSession.getInstance().getDeviceId() + "/")
                }
                // Nothing is cached: each request gets its own client and Retrofit instance.
                val service = createRetrofit(AuthSession.getInstance().getDeviceId()).create(BaseJsonApi::class.java)
                // The Observable returned here is flattened by executeOnIo, which emits its
                // results to the caller.
                return@Function service.post(GsonProvider.getJsoner().toJson(sendRequest))
            })
    }

    /**
     * Uses the DnsProvider resolver and an encrypting converter with DefaultEncryptor. Retrofit's
     * baseUrl throws IllegalArgumentException if the URL cannot be parsed, or if it has a path
     * that does not end in a slash.
     */
    private fun createRetrofit(baseUrl: String): Retrofit {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(readTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(readTimeout, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
            .withoutProxy(2)
            .addInterceptor(RequestInterceptor())
            .dns(DnsProvider.getInstance().getDns())

        // The custom trust manager is only installed for https base URLs
        if (baseUrl.startsWith("https")) {
            // A null trust manager leaves OkHttp's default TLS handling in place even for https.
            val trustManager = SslTrustManagers.getTrustManager()
            if (trustManager != null) {
                httpClientBuilder.sslSocketFactory(SslSocketFactoryWrapper(trustManager), trustManager)
            }
        }
        val httpClient = httpClientBuilder.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(EncryptConverterFactory.create(true, DefaultEncryptor()))
            .build()
    }
}
