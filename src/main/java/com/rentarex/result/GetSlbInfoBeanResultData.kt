package com.rentarex.result

import java.io.Serializable

data class GetSlbInfoBeanResultData(
    var cdn_list: List<CdnListBeanResult>?,
    var play_params: String?,
    var switchLiveSourceTimeV2: String?,
    var switchVodSourceTimeV2: String?
) : Serializable
