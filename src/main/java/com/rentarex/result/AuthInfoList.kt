package com.rentarex.result

import java.io.Serializable

/** One entitlement (package) of the account. */
data class AuthInfoList(var productCode: String?, var productName: String?, var authTime: String?, var expireTime: String?,
                        var invalidTime: String? = null, var expInvalidTime: String? = null, var serviceType: String? = null) : Serializable
