/*
 * Holds two nullable strings, a portal code and a type, and can be written with Java
 * serialization.
 */
package com.rentarex.result

import java.io.Serializable

data class PortalCode(
    var portalCode: String?,
    var type: String?
):Serializable
