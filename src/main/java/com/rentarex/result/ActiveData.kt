package com.rentarex.result

import java.io.Serializable

/**
 * The session and account state the portal returns on activation (and, extended, on login).
 * availableTime is the session lifetime in seconds; heartBeatTime is in minutes.
 */
open class ActiveData(
    var userId: String = "",
    var userToken: String = "",
    var portalCodeList: MutableList<PortalCodeList>? = null,
    var customer: String = "",
    var bindMail: String = "",
    var email: String? = null,
    var hasPay: String = "",
    var restrictedStatus: String = "",
    var hasPwd: String = "",
    var childLockPwd: String? = null,
    var userIdentity: String = "",
    var appModel: String? = null,
    var accountType: String? = null,
    var activeTime: String? = null,
    var areaCode: String? = null,
    var mobile: String? = null,
    var bindMobile: String = "",
    var playlistUrl: String? = null,
    var recommCacheTime: String? = null,
    var cacheTime: String? = null,
    var heartBeatTime: String? = null,
    var availableTime: Int = 0,
    var renewFlag: String? = null,
    var authInfoList: List<AuthInfoList>? = null,
    var nowTime: String? = null,
    var tips: String? = null,
    var type: String? = null,
    var remainingDays: Int = 0,
    var qrcodeMessage: String? = null,
    var qrcodeDisplay: String? = null,
    var payCoreAddress: String? = null,
    var userType: String? = null,
    var getFreeAuthFlag: String = "",
    var getFreeAuthDays: String? = null,
    var hasFreeAuth: String? = null,
    var showFlag: String? = null,
    var showType: String? = null,
    var areaFlag: String? = null
) : Serializable
