/*
 * Carries a version string, total count and nullable list of PersonWorksInfo items.
 */
package com.rentarex.result

data class PersonWorksData(
		var version: String?,
		var totalSize: Int,
		var itemList: List<PersonWorksInfo>?
)
