/*
 * Holds a license string together with its tag.
 */
package com.rentarex.result

data class LicenseData(var tag: String, var license: String)
