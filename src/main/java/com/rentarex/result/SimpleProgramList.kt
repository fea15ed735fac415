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
    var movieList: List<MovieList>? = null,
    var viewPoint: String? = null
) : Serializable {
    // The episode list's own marks: chosen, downloaded or downloading (fraction 0..1 done).
    var isSelected: Boolean = false
    var isDownloaded: Boolean = false
    var isDownloading: Boolean = false
    var fraction: Float = 0f
    // "1"/"0": the episode has its main feature / a trailer.
    var hasPositive: String? = null
    var hasTrailer: String? = null
}
