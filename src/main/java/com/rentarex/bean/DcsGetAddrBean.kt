/*
 * Mutable Serializable data class of sn, auth and type fields; only pre_code may be null.
 */
package com.rentarex.bean

import java.io.Serializable

data class DcsGetAddrBean(
        var sn: String,
        var authVersion: String,
        var authCode: String,
        var pre_code: String?,
        var type: Int,
        var reserve1: String,
        var openNum:Int
) : Serializable
