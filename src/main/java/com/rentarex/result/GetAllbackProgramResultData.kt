/*
 * Serializable payload with an optional total count and an optional list of Channel entries.
 */
package com.rentarex.result

import java.io.Serializable

data class GetAllbackProgramResultData(
    var totalSize: Int?,
    var channelList:List<Channel>?
):Serializable
