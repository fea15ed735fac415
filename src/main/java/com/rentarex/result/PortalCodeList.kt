/*
 * Holds the same two nullable fields as PortalCode, but as a separate Java-serializable type.
 */
package com.rentarex.result

import java.io.Serializable

data class PortalCodeList(
    var portalCode: String?,
    var type: String?
):Serializable
