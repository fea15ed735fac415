/*
 * Wraps a single qrtoken string in a mutable data class compared by value.
 */
package com.rentarex.result

data class QrTokenData(
        var qrtoken: String

)
