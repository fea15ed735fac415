/*
 * Holds two flags, both false by default, and an optional LoginResult.
 */
package com.module.event

import com.rentarex.result.LoginResult

class LoginSuccessRequestDataEvent(var isSwitchAccount: Boolean = false, var getAuthInfoFromCache: Boolean = false, var loginResult: LoginResult? = null)
