package com.rentarex.cdn

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslTrustManagers {
    /** The runtime's default X509 trust manager (its trusted CAs), or null when there is none. */
    @JvmStatic
    fun getTrustManager(): X509TrustManager? = try {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.firstOrNull { it is X509TrustManager } as X509TrustManager?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @JvmStatic
    fun trustManager(): X509TrustManager? = getTrustManager()
}
