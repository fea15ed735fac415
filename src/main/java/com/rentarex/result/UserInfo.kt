/*
 * Holds one user account record: identifiers, string-typed flags, portal codes and contact
 * details.
 */
package com.rentarex.result

/**
 * Non-null fields must be supplied; data-class equality compares all eighteen properties,
 * including list contents.
 */
data class UserInfo(
    var userId: String,
    var userToken: String,
    var customer: String,
    var bindMail: String,
    var email: String?,
    var hasPay: String?,
    var restrictedStatus: String,
    var hasPwd: String,
    var childLockPwd: String?,
    var userIdentity: String,
    var appModel: String?,
    var portalCodeList: MutableList<PortalCodeList>?,
    var accountType: String?,
    var activeTime: String?,
    var areaCode: String?,
    var mobile: String?,
    var bindMobile: String?,
    var playlistUrl: String?
)
