/*
 * Immutable content id and season number, compared by value because it is a data class.
 */
package com.rentarex.result

data class SameSeasonSeriesBean(val contentId: String, val seasonNumber: Int)
