/*
 * Carries a nullable episode list, an integer free count, two string flags and a non-null name.
 */
package com.rentarex.result

import java.io.Serializable

data class StartPlayVODResultData(
    var episodeList: List<StartPlayVODResultDataItem>?,
    var vodFreeCount: Int,
    var vodFreeFlag: String,
    var seriesFlag: String,
    var name: String
) : Serializable
