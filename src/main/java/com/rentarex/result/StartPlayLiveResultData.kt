/*
 * Holds a nullable list of LiveAddress entries and a required, non-null name.
 */
package com.rentarex.result

data class StartPlayLiveResultData(
    var liveAddressList: List<LiveAddress>?,
    var name: String,
)
