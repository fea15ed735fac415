/*
 * Carries a register response's return code, error message and data string, each of which may be
 * null.
 */
package com.rentarex.result

data class RegisterResult(var returnCode: String?, var errorMessage: String?, var data: String?)
