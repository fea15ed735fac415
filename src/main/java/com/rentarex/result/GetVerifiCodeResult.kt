/*
 * Carries only a return code and a nullable error message, with no payload.
 */
package com.rentarex.result

data class GetVerifiCodeResult(
        var returnCode: String,
        var errorMessage: String?

)
