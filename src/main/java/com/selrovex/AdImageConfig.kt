package com.selrovex

/** Position codes of the adverts shown on video pages. */
object AdImageConfig {
    /** Adverts of the video player (pre-roll and its dialog). */
    const val adSource = "vod"

    @JvmStatic fun getSourceKey() = adSource

    /** Poster adverts in the movie rows. */
    @JvmStatic fun getPosition() = "movies"

    /** The live player's pause advert. */
    @JvmStatic fun defaultAdType() = "live_pause"
}
