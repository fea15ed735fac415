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

    // Call forms used across the app: instance/getInstance(), and the accessors called as methods.
    @JvmField val instance: AuthSession = this
    @JvmStatic fun getInstance(): AuthSession = this
    val programType: String get() = programTypeKey
    val deviceTag: String get() = ticket
    fun isLoggedIn(): Boolean = loggedIn
    fun isBindingRequired(): Boolean = com.rentarex.cdn.UserSessionManager.isBindingRequired()
    @JvmName("putLoggedIn") fun setLoggedIn(value: Boolean) { loggedIn = value }
    @JvmName("authInfoValue") fun getAuthInfo(): GetAuthInfoResult? = authInfo
    @JvmName("putAuthInfo") fun setAuthInfo(value: GetAuthInfoResult?) { authInfo = value }
    // The program type read from the manifest meta-data is kept as the session status.
    @JvmName("putStatus") fun setAuthInfo(programType: Int) { status = programType }
    @JvmName("accessTokenValue") fun getAccessToken(): String = accessToken
    // The free days of the bound account's gift (BindEmailGiftPresenter stores them in retryCount).
    val giftDays: Int get() = retryCount
    // The names the home screen stores them by (data.AuthDataHolder).
    fun saveAuthInfo(value: GetAuthInfoResult?) { authInfo = value }
    fun setPayCoreAddress(value: String) { deviceId = value }
    fun setDeviceTag(value: String) { ticket = value }
    @JvmName("deviceIdValue") fun getDeviceId(): String = deviceId
    @JvmName("putDeviceId") fun setDeviceId(value: String) { deviceId = value }
    @JvmName("retryCountValue") fun getRetryCount(): Int = retryCount
    @JvmName("putRetryCount") fun setRetryCount(value: Int) { retryCount = value }
    @JvmName("putRegion") fun setRegion(value: String) { region = value }
    @JvmName("putTicket") fun setTicket(value: String) { ticket = value }
    @JvmName("putLastSyncTime") fun setLastSyncTime(value: Long) { lastSyncTime = value }
}
