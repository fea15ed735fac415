/*
 * Serializable record of a custom event: version strings, two Long values and optional name/value
 * parameters.
 */
package com.norvanex.bean.request

import java.io.Serializable

data class CustomizeEventBean(
    var eid: String,
    var appVer: String,
    var sysVer: String?,
    var st: Long,
    var et: Long,
    var parameter: ArrayList<EventNameValueBean>?
) : Serializable
