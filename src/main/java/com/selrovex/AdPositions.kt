package com.selrovex

/** The ad service's position codes. */
object AdPositions {
    @JvmStatic fun launchAdPosition() = "launch"
    @JvmStatic fun homeAdPosition() = "home"
    @JvmStatic fun renewAdPosition() = "renew"

    @JvmStatic
    fun all() = listOf(
        launchAdPosition(), homeAdPosition(), renewAdPosition(),
        AdImageConfig.getSourceKey(), AdImageConfig.getPosition(), AdImageConfig.defaultAdType(),
        AdImageSource.getApiType(), AdImageSource.sourceKey(), AdImageSource.adSlotId()
    )
}
