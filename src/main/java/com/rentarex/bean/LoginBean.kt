/*
 * Carries one login request's credentials, device identifiers and optional verification fields as
 * a mutable, serializable value.
 */
package com.rentarex.bean

import java.io.Serializable

/**
 * Callers must pass every parameter, nullable ones included, except matadata and signdata, which
 * have defaults.
 */
data class LoginBean(
    var accountType: String,
    var userName: String,
    var password: String,
    var sn: String,
    var type: String?,
    var macAddr: String,
    var areaCode: String?,
    var verificationCode: String?,
    var verificationToken: String?,
    var matadata: String = "",
    var signdata: String = "",
    var userToken: String?
) : Serializable
