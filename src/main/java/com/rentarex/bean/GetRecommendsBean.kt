/*
 * Holds three strings and a string array, and supports Java serialization.
 */
package com.rentarex.bean

import java.io.Serializable

data class GetRecommendsBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var recommendCodeArr: Array<String>,
):Serializable
