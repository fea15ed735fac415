package com.jalbevan.callback

import com.jalbevan.bean.AdInfoWrapper

interface AdLoadListener {
    /** The adverts of the slot; null or empty when there are none. */
    fun onAdLoaded(list: List<AdInfoWrapper>?)
}
