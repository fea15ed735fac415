/*
 * Describes one work with nullable text fields and an optional PosterList list; its Int and Float
 * fields are non-nullable without defaults, so they must always be supplied.
 */
package com.rentarex.result

data class PersonWorksInfo(
		var contentId: String?,
		var name: String?,
		var type: String?,
		var duration: String?,
		var programType: String?,
		var volumnCount: Int,
		var updateCount: Int,
		var alias: String?,
		var director: String?,
		var keyWords: String?,
		var score: Float,
		var viewpoint: String?,
		var updateTime: String?,
		var tags: String?,
		var description: String?,
		var moreAudio: Int,
		var moreSubtitle: Int,
		var contentType: String?,
		var posterList: List<PosterList>?
)
