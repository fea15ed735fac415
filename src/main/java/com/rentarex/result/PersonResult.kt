/*
 * Wraps a person request's return code, optional error message and nullable PersonData payload.
 */
package com.rentarex.result

data class PersonResult(
		var returnCode: String,
		var errorMessage: String?,
		var data: PersonData?
)
