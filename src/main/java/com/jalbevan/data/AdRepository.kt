package com.jalbevan.data

import com.jalbevan.bean.AdInfo

/** The adverts received from the ad service, by position, and how often each was shown. */
object AdRepository {
    private val ads = HashMap<String, List<AdInfo>>()

    @JvmStatic
    @Synchronized
    fun putAds(position: String, list: List<AdInfo>) {
        ads[position] = list
    }

    /** The adverts of the position with the media type, least shown first. */
    @JvmStatic
    @Synchronized
    fun getAds(position: String?, mediaType: String?): List<AdInfo> =
        ads[position].orEmpty().filter { mediaType == null || it.media_type == mediaType }.sortedBy { it.show_count }

    @JvmStatic
    @Synchronized
    fun markAsShown(adInfo: AdInfo) {
        adInfo.show_count++
    }
}
