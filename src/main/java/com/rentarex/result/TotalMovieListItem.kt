package com.rentarex.result

import java.io.Serializable

data class TotalMovieListItem(var quality: String?, var movieList: List<MovieList>?) : Serializable
