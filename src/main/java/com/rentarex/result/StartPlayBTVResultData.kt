package com.rentarex.result

import java.io.Serializable

/** The catch-up play answer: one license list per play URL group. */
data class StartPlayBTVResultData(var totalPlayUrlList: List<StartPlayBTVResultLicenseList>?) : Serializable
