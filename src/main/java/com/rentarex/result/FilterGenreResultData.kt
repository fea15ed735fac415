/*
 * Lists filter choices by country, tag and year as strings, with audio and fixYear as FilterInfo
 * entries; no list may be null.
 */
package com.rentarex.result

import java.io.Serializable

data class FilterGenreResultData(
    var originalCountry: List<String>,
    var tags: List<String>,
    var year: List<String>,
    var audio: List<FilterInfo>,
    var fixYear: List<FilterInfo>


) : Serializable
