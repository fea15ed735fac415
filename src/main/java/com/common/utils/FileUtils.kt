package com.common.utils

object FileUtils {
    @JvmField
    val ContentIdUtils = com.common.utils.device.ContentIdUtils

    object AddressUtils {
        private val ipv4 = Regex("(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}(:\\d+)?")

        /** A dotted IPv4 address, with or without a port. */
        @JvmStatic
        fun isIpAddress(address: String?): Boolean = address != null && ipv4.matches(address)
    }
}
