/*
 * Serializable live-data payload with a mutable channel list, where expireTimeStr is the only
 * field that cannot be null.
 */
package com.rentarex.result

import java.io.Serializable

data class GetLiveDataResultData(
    var dataVersion: String?,
    var expireTimeStr: String,
    var channelListTotalSize: Int?,
    var apkNumberSwitch: String?,
    var channelList: MutableList<Channel>?
) : Serializable
