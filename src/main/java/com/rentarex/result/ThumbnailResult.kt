package com.rentarex.result

import java.io.Serializable

data class ThumbnailResult(var source_url: String?, var combine_wn: Int, var combine_hn: Int, var combines: List<CombineData>?) : Serializable
