/*
 * Describes one episode by number and content id, with a nullable list of TotalMovieListItem.
 */
package com.rentarex.result

data class StartPlayVODResultDataItem(
    var episodeNumber: Int,
    var programContentId: String,
    var totalMovieList: List<TotalMovieListItem>?
)
