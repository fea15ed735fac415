/*
 * Serializable holder of nullable random, returnCode and errorMessage strings, any of which may be
 * null.
 */
package com.rentarex.result

import java.io.Serializable

data class DcsAuthResultData(

        var random: String?,
        var returnCode: String?,
        var errorMessage: String?

) : Serializable
