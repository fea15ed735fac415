/*
 * Sends encrypted authorization and address requests over HTTPS to a list of CDN hosts, moving on
 * to the next host when one fails. At construction it reads the push server address into currentIp
 * and port, and builds one Retrofit API over OkHttp with an interceptor, custom DNS, an optional
 * custom SSL trust manager and a shared connection pool. Each public post goes through
 * RequestHelper.execute, which runs the matching private method: the bean becomes JSON, is
 * encrypted, and is wrapped with its original length. The post methods and the failover callbacks
 * all write currentIp, which is mutable state readers see through getCurrentIp.
 */
package com.rentarex.api2

import com.core.layout.GsonProvider
import com.core.sysopt.setup.ConnectionPoolHolder
import com.push.PushConfig
import com.rentarex.api.DcsApi
import com.rentarex.bean.DcsAuthBean
import com.rentarex.bean.DcsBaseRequestBean
import com.rentarex.bean.DcsGetAddrBean
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.cdn.JsonEncryptor
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.converterFactory.plain.PlainConverterFactory
import com.rentarex.device.RequestInterceptor
import com.rentarex.dns.DnsProvider
import com.rentarex.result.DcsBaseResult
import com.rentarex.rx.FallbackRetry
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class DcsHttpClient {

    companion object {
        private val singleton: DcsHttpClient by lazy { DcsHttpClient() }

        val instance: DcsHttpClient
            get() = singleton

        val instances get() = this
        fun getLazyInstance(): DcsHttpClient = singleton
    }

    /**
     * JvmName renames these functions on the JVM so they don't clash with the getters Kotlin
     * generates for the currentIp and port properties.
     */
    @JvmName("currentIpValue") fun getCurrentIp(): String = currentIp
    @JvmName("portValue") fun getPort(): String = port

    private val tag = javaClass.simpleName
    /**
     * The same value is applied to the connect, read and write timeouts.
     */
    private var timeoutSeconds = 10L // 请求超时10秒
    private val api: DcsApi
    var currentIp: String // 没有端口
    val port: String

    private fun getRetrofit(): Retrofit {
        val builder = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())

        val client: OkHttpClient = builder.withoutProxy(1)
            .addInterceptor(RequestInterceptor())
            .dns(DnsProvider.instance)
            .apply {
                // If no custom trust manager is returned, OkHttp keeps its default SSL socket
                // factory.
                SslTrustManagers.trustManager()?.let { trustManager ->
                    sslSocketFactory(SslSocketFactoryWrapper(trustManager), trustManager)
                }
            }
            .build()

        // Retrofit.Builder.build() requires a base URL, but every DcsApi call here also passes a
        // scheme and host string of its own.
        return Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(PlainConverterFactory.create())
            .build()
    }

    /**
     * If the push config has no address, both currentIp and port start as empty strings.
     */
    init {
        val pair = PushConfig.getServerAddress()
        currentIp = pair?.first?.toString() ?: ""
        port = pair?.second?.toString() ?: ""
        api = getRetrofit().create(DcsApi::class.java)
    }

    fun postAddr(bean: DcsGetAddrBean): Observable<DcsBaseResult> {
        return RequestHelper.execute(bean) { postAddrToIps(it) }
    }

    // 请求域名
    private fun postAddrToIps(bean: DcsGetAddrBean): Observable<DcsBaseResult> {
        val gson = GsonProvider.getGson()
        val requestJson = gson.toJson(bean)
        // The length is counted in characters of the plain JSON, before encryption, and is sent
        // alongside the ciphertext.
        val originalLength = requestJson.length

        // 加密请求参数
        val encryptedContent = JsonEncryptor.encrypt(requestJson, JsonEncryptor.KEY)
        val requestBody = DcsBaseRequestBean(encryptedContent, originalLength)
        val bodyString = gson.toJson(requestBody)

        val apiList = ArrayList<Observable<DcsBaseResult>>()
        val ips = CdnAuthHelper.allUrls

        // The host list must not be empty: with no hosts, apiList stays empty and apiList[0] below
        // throws IndexOutOfBoundsException.
        if (ips.isNotEmpty()) {
            ips.forEach { ip ->
                apiList.add(api.getAddr("https", ip, bodyString))
            }
            // Retrofit's Rx calls are cold, so nothing is sent yet; currentIp names the first
            // host, which will be tried first.
            currentIp = ips[0]
        }
        // The first host's call runs first; on error FallbackRetry.failover takes the full list,
        // start index 1 and AddrIpFailover. For example, with hosts [a, b, c] currentIp starts at
        // a, and a callback with index 2 sets it to c.
        return apiList[0].onErrorResumeNext(FallbackRetry.failover(apiList, 1, AddrIpFailover(this, ips)))
    }

    // 地址请求失败，切换IP
    class AddrIpFailover(
        private val client: DcsHttpClient,
        private val ips: ArrayList<String>
    ) : (Int) -> Unit {
        /**
         * Implementing (Int) -> Unit lets the instance be passed directly as the failover
         * callback.
         */
        override fun invoke(index: Int) {
            switchIp(index)
        }

        fun switchIp(index: Int) {
            // The index must be within ips, or this throws before currentIp changes.
            val ip = ips[index]
            client.currentIp = ip
        }
    }

    fun postAuth(bean: DcsAuthBean): Observable<DcsBaseResult> {
        return RequestHelper.execute(bean) { postAuthToIps(it) }
    }

    // 授权
    private fun postAuthToIps(bean: DcsAuthBean): Observable<DcsBaseResult> {
        val gson = GsonProvider.getGson()
        val requestJson = gson.toJson(bean)
        val originalLength = requestJson.length

        // 加密请求参数
        val encryptedContent = JsonEncryptor.encrypt(requestJson, JsonEncryptor.KEY)
        val requestBody = DcsBaseRequestBean(encryptedContent, originalLength)
        val bodyString = gson.toJson(requestBody)

        val apiList = ArrayList<Observable<DcsBaseResult>>()
        val ips = CdnAuthHelper.allUrls
        if (ips.isNotEmpty()) {
            ips.forEach { ip ->
                apiList.add(api.authTerminal("https", ip, bodyString))
            }
            currentIp = ips[0]
        }
        // This follows the same failover path as the address request, but through authTerminal and
        // AuthIpFailover.
        return apiList[0].onErrorResumeNext(FallbackRetry.failover(apiList, 1, AuthIpFailover(this, ips)))
    }

    // auth调用失败
    class AuthIpFailover(
        private val client: DcsHttpClient,
        private val ips: ArrayList<String>
    ) : (Int) -> Unit {
        /**
         * This works the same way as AddrIpFailover: the index picks the host that becomes
         * currentIp.
         */
        override fun invoke(index: Int) {
            switchIp(index)
        }

        fun switchIp(index: Int) {
            val ip = ips[index]
            client.currentIp = ip
        }
    }
}
