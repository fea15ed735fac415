/*
 * Groups four nullable strings; the download number and the download speed are stored as text, not
 * as numbers.
 */
package com.rentarex.result

data class PropertiesInfoBean(
    var customerEmail: String?,
    var shareLinkUrl: String?,
    var downloadNumber: String?,
    var downloadSpeed: String?
)
