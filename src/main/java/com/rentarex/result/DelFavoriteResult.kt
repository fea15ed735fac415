/*
 * Serializable result with nullable returnCode, errorMessage and data strings, any of which may be
 * null.
 */
package com.rentarex.result

import java.io.Serializable

data class DelFavoriteResult (

        var returnCode: String?,
        var errorMessage: String?,
        var data: String?
) : Serializable
