/*
 * Groups child columns, parent posters, a total size and a first-level column name; every field
 * may be null.
 */
package com.rentarex.result

data class RecommendColumnContentDataBean(
        var columnList: MutableList<ChildColumn>?,
        var parentPosterList: MutableList<PosterList>?,
        var totalSize: Int?,
        var firstLevelColumnName: String?
)
