package com.module.view.ad

/** PreAdView's listener: the ad ended, or a VIP skipped it. */
interface AdListener {
    fun onAdFinished()
    fun onSkipClick()
}
