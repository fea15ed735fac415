/*
 * Holds a user token, user id, portal code and nullable language, and is Java-serializable.
 */
package com.rentarex.bean

import java.io.Serializable

data class FilterGenreBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var language: String?
) : Serializable
