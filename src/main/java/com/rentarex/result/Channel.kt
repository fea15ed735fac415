package com.rentarex.result

import java.io.Serializable

/**
 * A live channel as the portal lists it. isFav and isLock are the device's own marks; fav and
 * lock are the same marks under the names other callers use.
 */
data class Channel(
    var channelCode: String = "",
    var name: String = "",
    var alias: String? = null,
    var channelTitle: String? = null,
    var channelNumber: Int = 0,
    var fixedChannelNumber: String? = null,
    var posterList: List<PosterList>? = null,
    var liveAddressList: List<LiveAddress>? = null,
    var restricted: String? = null,
    var supportBusiness: String? = null,
    var supportVideoType: String? = null,
    var quality: String? = null,
    var tags: String? = null,
    var contract: String? = null,
    var showChannelName: String? = null,
    var showIconUrl: String? = null,
    var showPosterUrl: String? = null,
    var mosaicChannes: List<MosaicChannelBean>? = null,
    var list: List<Channel>? = null,
    var locked_start_time: String? = null,
    var locked_end_time: String? = null,
    var locked_time_zone: String? = null
) : Serializable {
    var isFav: Boolean = false
    var isLock: Boolean = false
    var fav: Boolean
        get() = isFav
        @JvmName("putFav") set(value) { isFav = value }
    var lock: Boolean
        get() = isLock
        @JvmName("putLock") set(value) { isLock = value }
}
