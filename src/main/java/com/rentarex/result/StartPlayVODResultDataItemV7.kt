/*
 * Groups a nullable quality string with a nullable MovieList list, so every field may be null.
 */
package com.rentarex.result

data class StartPlayVODResultDataItemV7(
    var quality: String?,
    var movieList: List<MovieList>?
)
