package com.rentarex.auth

/** The session values (access token, auth info, gift days) under the name the players read them by. */
typealias SPConstant = AuthSession
