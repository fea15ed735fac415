package com.jalbevan.listener

interface AdvertLoader {
    fun onAdTypeLoaded(adType: String, isLoaded: Boolean)

    fun onAdLoaded(allOk: Boolean)
}
