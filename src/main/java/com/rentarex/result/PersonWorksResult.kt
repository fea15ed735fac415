/*
 * Pairs a required return code string with an optional error message and an optional
 * PersonWorksData payload.
 */
package com.rentarex.result

data class PersonWorksResult (
    var returnCode: String,
    var errorMessage: String?,
    var data:PersonWorksData?
)
