package com.selrovex.view

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

/** The pause advert: its picture, and beside it the QR code of the advert's address. */
class PauseAdView(context: Context) : FrameLayout(context) {
    lateinit var adView: ImageView
        private set
    private var qrView: ImageView? = null

    fun initView() {
        adView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdImage(bitmap: Bitmap, layoutParams: LayoutParams) {
        hideQrCode()
        qrView = ImageView(context).apply { setImageBitmap(bitmap) }
        addView(qrView, layoutParams)
    }

    fun showQrCode(bitmap: Bitmap) =
        setAdImage(bitmap, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))

    fun hideQrCode() {
        qrView?.let { removeView(it) }
        qrView = null
    }

    /** Invite and purchase adverts act on their own click, without a QR code. */
    fun performAction() = hideQrCode()
}
