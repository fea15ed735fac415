/*
 * Holds a working-time description, which may be null, and a non-null contact string.
 */
package com.rentarex.result

data class WorkInfoBean(
    var workingTimeDesc: String?,
    var contact: String
)
