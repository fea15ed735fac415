package com.module.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView for category icons that may be GIFs; a drawable that fails to draw is skipped. */
class FixGifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    override fun onDraw(canvas: android.graphics.Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: RuntimeException) {
            // a recycled GIF frame: nothing to draw this time
        }
    }
}
