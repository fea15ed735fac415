package com.rentarex.result

import java.io.Serializable

/** One episode of a series as listed with the series' item data. */
data class SimpleProgramList(
    var contentId: String = "",
    var name: String? = null,
    var seriesNumber: Int = 0,
    var episodeNumber: String? = null,
    var desc: String? = null,
    var posterList: List<PosterList>? = null,
    var movieList: List<MovieList>? = null
) : Serializable
