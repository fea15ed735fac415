/*
 * Serializable data class whose five string fields are all nullable, so none is required.
 */
package com.rentarex.bean

import java.io.Serializable

data class Epg4bRequestBean(
    var sn: String?,
    var app: String?,
    var version: String?,
    var pkg: String?,
    var vercode: String?
) : Serializable
