/*
 * Serializable data class holding a nullable return code and its description.
 */
package com.rentarex.result

import java.io.Serializable

data class DataCollectResult (
        var return_code: String? ,
        var code_desc: String?
): Serializable
