/*
 * Serializable data class of five strings, all used by equals and hashCode.
 */
package com.rentarex.bean

import java.io.Serializable

data class ExchangeBean(
    var userToken: String,
    var userId: String,
    var exchangeCode: String,
    var portalCode: String,
    var sn: String
) : Serializable
