/*
 * Login response with a return code, nullable error message and login data.
 */
package com.rentarex.result

import java.io.Serializable

data class LoginResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: LoginResultData
):Serializable
