/*
 * Response envelope with returnCode and errorMessage required and a FreeDataBean payload that may
 * be null.
 */
package com.rentarex.result

data class FreeResult(

        var returnCode: String,

        var errorMessage: String,

        var data: FreeDataBean?
)
