/*
 * Pairs a tag with a license string.
 */
package com.rentarex.result

data class LicenseBTVData(var tag: String, var license: String)
