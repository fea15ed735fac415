package com.norvanex.task

import com.common.utils.FileUtils

object NetworkHostChecker {
    /** Plain http for a bare IP address (with or without port); https for a domain. */
    @JvmStatic
    fun shouldUseHttp(host: String?): Boolean = FileUtils.AddressUtils.isIpAddress(host)
}
