/*
 * Serializable wrapper holding one non-null IP address string.
 */
package com.rentarex.result

import java.io.Serializable

data class ExtranetIpResult(
        var ip: String
) : Serializable
