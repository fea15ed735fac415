package com.rentarex.result

/**
 * Login answers with the activation fields plus the password tip flag ("yes") and the token a
 * later token login uses.
 */
class LoginResultData(
    var pwdTip: String? = null,
    var verificationToken: String? = null
) : ActiveData()
