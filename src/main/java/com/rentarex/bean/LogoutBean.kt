/*
 * Pairs a user id with its token as a serializable logout request value.
 */
package com.rentarex.bean

import java.io.Serializable

data class LogoutBean(
    var userId: String,
    var userToken: String
) : Serializable
