package com.rentarex.auth

import com.rentarex.result.GetAuthInfoResult

/**
 * Single process-wide holder; every field starts empty, false, zero or null.
 */
object AuthSession {

    val programTypeKey: String = "org.coolx.tvframework.PROGRAM_TYPE"

    var loggedIn: Boolean = false

    var accessToken: String = ""
    var ticket: String = ""

    var serverUrl: String = ""
    var region: String = ""
    var deviceId: String = ""

    var authInfo: GetAuthInfoResult? = null

    var retryCount: Int = 0

    var status: Int = 0
    var lastSyncTime: Long = 0
}
