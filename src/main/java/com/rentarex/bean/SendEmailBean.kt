/*
 * Groups a buyer email, portal, user details, language, a remaining day count and a jump type into
 * one serializable value.
 */
package com.rentarex.bean

import java.io.Serializable

data class SendEmailBean(
    var buyerEmail: String,
    var portalCode: String,
    var userId: String,
    var userType: String,
    var lang: String,
    var remainingDays: Int,
    var jumpType: String
) : Serializable
