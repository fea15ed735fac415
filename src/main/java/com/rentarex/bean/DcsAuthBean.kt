/*
 * Serializable mutable record of sn, authVersion, authCode, reserve1 and the openNum count.
 */
package com.rentarex.bean

import java.io.Serializable

data class DcsAuthBean(var sn: String, var authVersion: String, var authCode: String,var reserve1: String,var openNum: Int)
    : Serializable {
}
