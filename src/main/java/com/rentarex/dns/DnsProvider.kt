package com.rentarex.dns

import android.content.Context
import okhttp3.Dns
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * The clients' name resolver: the system's, plus hosts resolved ahead of time (addHost) whose
 * addresses are kept for later lookups. Probing is on once init() has run.
 */
class DnsProvider private constructor() : Dns {
    private val resolved = ConcurrentHashMap<String, List<InetAddress>>()

    var isEnabled: Boolean = false
        private set

    fun init(context: Context) {
        isEnabled = true
    }

    /** Resolves host (an optional ":port" is ignored) now and keeps its addresses. */
    fun addHost(host: String) {
        val name = host.substringBefore(':')
        try {
            resolved[name] = Dns.SYSTEM.lookup(name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDns(): Dns = this

    override fun lookup(hostname: String): List<InetAddress> = resolved[hostname] ?: Dns.SYSTEM.lookup(hostname)

    companion object {
        @get:JvmName("instanceValue")
        val instance: DnsProvider by lazy { DnsProvider() }

        @JvmStatic
        fun getInstance(): DnsProvider = instance

        @JvmStatic
        fun getDnsConfig(): Dns = instance

        val nsResolver: Dns get() = instance
    }
}
