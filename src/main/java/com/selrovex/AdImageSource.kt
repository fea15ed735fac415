package com.selrovex

/** Position codes of the full-screen, pause and pre-roll adverts. */
object AdImageSource {
    @JvmField
    val AdImageConfig = com.selrovex.AdImageConfig

    @JvmStatic fun getApiType() = "screen"

    /** The video player's pause advert. */
    @JvmStatic fun sourceKey() = "vod_pause"

    /** The slot of the adverts played before a video. */
    @JvmStatic fun adSlotId() = "pre_roll"
}
