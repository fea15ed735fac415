/*
 * Holds a client URL, an optional alias, a required return code and an optional error message;
 * Serializable, so it can be passed in serialized form.
 */
package com.rentarex.result

import java.io.Serializable

data class GetAddrData(
    var dcsClientUrl:String,
    val dcsClientUrlAlias:String?,
    var returnCode:String,
    var errorMessage: String?
):Serializable
