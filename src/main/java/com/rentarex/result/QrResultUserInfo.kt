/*
 * Holds a user's id, identity, token and an integer available time, all mutable.
 */
package com.rentarex.result

data class QrResultUserInfo(
        var userId: String,
        var userIdentity: String,
        var userToken: String,
        var availableTime: Int)
